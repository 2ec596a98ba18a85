/*
 * Keeps one fragment of the list visible in the container and swaps it whenever the radio group's
 * checked button changes. The fragment's index is the checked button's position among the group's
 * children. The constructor adds the first fragment. currentTab then records which fragment to
 * hide on the next change. A fragment is added only the first time it is chosen. After that it is
 * hidden and shown, so its view and state stay alive. The optional listener hears of each switch
 * after its transaction is committed.
 */
package com.norlarex.diancaibao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows in the container the fragment whose index is that of the checked button of the group,
 * the first one at the start.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private final FragmentActivity activity;
	private final List<Fragment> fragments;
	private final int containerId;
	/**
	 * Starts at 0, matching the fragment the constructor adds, so the first switch hides that one.
	 */
	private int currentTab;
	private OnRgsExtraCheckedChangedListener listener;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup rgs) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		// fragments must hold at least one entry, and its order must match the order of the
		// group's children.
		activity.getSupportFragmentManager().beginTransaction().add(containerId, fragments.get(0)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// indexOfChild counts every child of the group, not only buttons, so the list needs an
		// entry at each such position or get throws.
		int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
		Fragment fragment = fragments.get(index);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.hide(fragments.get(currentTab));
		// A fragment already added is only shown again. Adding it a second time would put a second
		// instance of its view in the container.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(containerId, fragment);
		}
		ft.commit();
		// Updated after commit so that the next change hides this fragment.
		currentTab = index;
		if (listener != null) {
			listener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
		}
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.listener = listener;
	}

	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
