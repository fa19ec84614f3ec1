package com.daldavel.hub.activity;

/**
 * 마지막으로 로그인한 아이디를 아이디 칸에 채우고, 비밀번호 칸으로 포커스를 옮긴다.
 */
final class FillLastLoginIdRunnable implements Runnable {

	private final ActivityLogin activity;
	private final String lastId;

	FillLastLoginIdRunnable(final ActivityLogin activity, final String lastId) {
		this.activity = activity;
		this.lastId = lastId;
	}

	@Override
	public final void run() {
		activity.idField.setText(lastId);
		activity.passwordField.requestFocus();
	}
}
