/*
 * Hosts the profile page: it inflates the layout, hands itself to a MePresenter, and exposes each
 * bound widget through a getter so the presenter can fill and wire it. The presenter is attached
 * in onViewCreated, and its init runs each time the page is reported visible. The presenter
 * reaches the widgets only by calling these getters again, so it never keeps its own copies.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpFragment;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class MeFragment extends MvpFragment<MePresenter> implements MeView {
	@ViewBind(R.id.Me_Recycler)
	private RecyclerView Me_Recycler;
	@ViewBind(R.id.Me_Image)
	private ImageView Me_Image;
	@ViewBind(R.id.Me_Name)
	private TextView Me_Name;
	@ViewBind(R.id.Me_UserTarget)
	private TextView Me_UserTarget;
	@ViewBind(R.id.Me_UserIdentity)
	private TextView Me_UserIdentity;

	@ViewBind(R.id.Me_other_item0)
	private TextView Me_other_item0;

	@ViewBind(R.id.Me_other_item1)
	private TextView Me_other_item1;

	@ViewBind(R.id.Me_other_item2)
	private TextView Me_other_item2;

	@ViewBind(R.id.Me_other_item3)
	private TextView Me_other_item3;

	@ViewBind(R.id.Me_other_item4)
	private TextView Me_other_item4;

	@ViewBind(R.id.Me_VipUp)
	private TextView Me_VipUp;


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_layout,null,false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters here. The getters below return the @ViewBind fields, and the presenter's
		// init reads them, so view injection has to be finished before init runs.
		mvpPresenter.attachView(this);
		injectViews(view);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// init runs every time the page becomes visible, not only the first time. Each run reads
		// the login data again and installs a new adapter and new listeners.
		if (isVisibleToUser){
			mvpPresenter.init();}
	}

	@Override
	protected MePresenter createPresenter() {
		return new MePresenter();
	}

	@Override
	public Context getActivityContext() {
		// Both context getters return the same activity reference held by the base fragment. The
		// presenter casts the second one to BaseActivity to navigate.
		return activity;
	}

	@Override
	public Activity getThisActivity() {
		return activity;
	}

	@Override
	public RecyclerView getMe_Recycler() {
		return Me_Recycler;
	}

	@Override
	public ImageView getMe_Image() {
		return Me_Image;
	}

	@Override
	public TextView getMe_Name() {
		return Me_Name;
	}

	@Override
	public TextView getMe_UserTarget() {
		return Me_UserTarget;
	}

	@Override
	public TextView getMe_UserIdentity() {
		return Me_UserIdentity;
	}

	@Override
	public TextView getMe_other_item0() {
		return Me_other_item0;
	}

	@Override
	public TextView getMe_other_item1() {
		return Me_other_item1;
	}

	@Override
	public TextView getMe_other_item2() {
		return Me_other_item2;
	}

	@Override
	public TextView getMe_other_item3() {
		return Me_other_item3;
	}

	@Override
	public TextView getMe_other_item4() {
		return Me_other_item4;
	}


	@Override
	public TextView getMe_VipUp() {
		return Me_VipUp;
	}

}
