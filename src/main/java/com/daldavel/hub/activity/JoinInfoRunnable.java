package com.daldavel.hub.activity;

/**
 * 가입 정보(비밀번호, 이메일, 닉네임)를 게임 쪽에 다시 남겨 둔다 (ActivityJoin 이 가입 직후 남기는 것과 같은 값).
 */
final class JoinInfoRunnable implements Runnable {

	private final String password;
	private final String email;
	private final String nickname;

	JoinInfoRunnable(final ActivityJoinAdditional activity, final String password, final String email, final String nickname) {
		this.password = password;
		this.email = email;
		this.nickname = nickname;
	}

	@Override
	public final void run() {
		HubConstant.setJoinTempPassword(password);
		HubConstant.setJoinTempEmail(email);
		HubConstant.setJoinTempUsername(nickname);
	}
}
