/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: a support-v4
 * Fragment made with its activity. The subclass inflates its layout in
 * getView(LayoutInflater, ViewGroup, Bundle) and looks its views up in findView().
 */
package com.fan.framework.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FFBaseFragment extends Fragment implements FFContext {
	protected FFBaseFragmentActivity activity;
	private View view;

	public FFBaseFragment(FFBaseFragmentActivity activity) {
		this.activity = activity;
	}

	public abstract View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void findView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = getView(inflater, container, savedInstanceState);
		findView();
		return view;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		return (T) view.findViewById(id);
	}
}
