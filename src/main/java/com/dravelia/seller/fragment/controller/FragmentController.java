/*
 * Keeps four fragments in one container of a FragmentActivity and switches between them by hiding
 * all of them and showing one, so each fragment stays added and keeps its state. The constructor
 * adds all four in one committed transaction. showFragment and getFragment then index that same
 * list by the int constants. getInstance shares one static controller until destroyConcoller drops
 * it.
 */
package com.dravelia.seller.fragment.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dravelia.seller.fragment.DPLoadMoreFragment;
import com.dravelia.seller.fragment.DPMessageFragment;
import com.dravelia.seller.fragment.DPStoreFragment;
import com.dravelia.seller.fragment.DPWorkBenchFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentController {
	/**
	 * Each index follows the add order in initFragments, e.g. 0 is DPWorkBenchFragment and 3 is
	 * DPLoadMoreFragment.
	 */
	public static final int WORKBEACH = 0;
	public static final int GOODS = 1;
	public static final int MESSAGE = 2;
	public static final int LOADMORE = 3;

	private static FragmentController mController;
	private FragmentManager fragmentManager;
	private int containerId;
	private List<Fragment> fragments;

	public FragmentController(FragmentActivity activity, int containerId) {
		fragmentManager = activity.getSupportFragmentManager();
		this.containerId = containerId;
		initFragments();
	}

	public static FragmentController getInstance(FragmentActivity fragmentActivity, int containerId) {
		if (mController == null) {
			synchronized (FragmentController.class) {
				// After the first creation the arguments are ignored. A null activity on the first
				// call returns null.
				if (mController == null && fragmentActivity != null) {
					mController = new FragmentController(fragmentActivity, containerId);
				}
			}
		}
		return mController;
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new DPWorkBenchFragment());
		fragments.add(new DPStoreFragment());
		fragments.add(new DPMessageFragment());
		fragments.add(new DPLoadMoreFragment());
		FragmentTransaction mFragmentTransaction = getFragmentTransaction();
		for (Fragment fragment : fragments) {
			mFragmentTransaction.add(containerId, fragment);
		}
		mFragmentTransaction.commit();
	}

	public void showFragment(int position) {
		FragmentTransaction mFragmentTransaction = getFragmentTransaction();
		for (Fragment fragment : fragments) {
			if (fragment == null)
				continue;
			mFragmentTransaction.hide(fragment);
		}
		// A position outside 0 to 3 throws from List.get before the commit is reached.
		Fragment fragment = fragments.get(position);
		
		mFragmentTransaction.show(fragment);
		mFragmentTransaction.commit();
	}

	private FragmentTransaction getFragmentTransaction() {
		return fragmentManager.beginTransaction();
	}

	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

	public void destroyConcoller() {
		// Afterwards this instance's list is null, so the instance must not be used again. The
		// next getInstance call builds a new controller.
		mController = null;
		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
	}
}
