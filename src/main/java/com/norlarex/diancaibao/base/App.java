package com.norlarex.diancaibao.base;

import com.fan.framework.base.FFApplication;

/**
 * The manifest's Application; App.app is the context CurrentUserManager keeps its data through.
 */
public class App extends FFApplication {
}
