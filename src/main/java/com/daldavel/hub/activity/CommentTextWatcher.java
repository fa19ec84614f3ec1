/*
 * Shows the comment field's length in characterCountView after every edit. The other two callbacks
 * do nothing.
 */
package com.daldavel.hub.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 한마디 입력 칸의 글자 수를 "n/50" 으로 보여준다.
 */
final class CommentTextWatcher implements TextWatcher {

	private final ActivityAccountEditComment comment;

	CommentTextWatcher(final ActivityAccountEditComment comment) {
		this.comment = comment;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// The length is of the whole text over a fixed 50, e.g. 12 characters show "12/50".
		comment.characterCountView.setText(s.length() + "/" + 50);
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
