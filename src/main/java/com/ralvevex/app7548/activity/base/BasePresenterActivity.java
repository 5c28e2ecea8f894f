/*
 * Activity base that, after BaseActivity's onDestroy teardown, calls onDestroy on the presenter
 * from getPresenter().
 */
package com.ralvevex.app7548.activity.base;

import com.ralvevex.app7548.base.fragment.BasePresenter;

public abstract class BasePresenterActivity extends BaseActivity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getPresenter().onDestroy();
	}
	
	protected abstract BasePresenter getPresenter();
	
}
