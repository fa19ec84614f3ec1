package com.daldavel.hub.activity;

import android.content.DialogInterface;

/**
 * 가입 확인 창에서 확인을 누르면, 확인에 쓴 값 그대로 가입을 요청한다.
 */
final class JoinConfirmListener implements DialogInterface.OnClickListener {

	private final ActivityJoin.AsyncTaskForCheckJoin join;

	JoinConfirmListener(final ActivityJoin.AsyncTaskForCheckJoin join) {
		this.join = join;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		join.activity.joinTask = join.activity.new AsyncTaskForJoin(join.view);
		join.activity.joinTask.execute(join.params);
	}
}
