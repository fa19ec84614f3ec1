/*
 * Posted after a Remove or Cancel succeeds. It resets the profile status to "none" and shows
 * flipper child 1.
 */
package com.daldavel.hub.activity;

final class FriendRequestActionSuccessTask implements Runnable {
    
    private FriendRequestActionCallback owner;
    
    FriendRequestActionSuccessTask(FriendRequestActionCallback o) {
        owner = o;
    }
    
    @Override
    public final void run() {
        try {
            // Once the status is no longer "added", the next tap on the action button decides
            // Remove or Cancel from the friends manager alone.
            owner.owner.activity.user.status = "none"; // 삭제/취소 뒤에는 아무 사이도 아니다
            owner.owner.activity.friendBtnFlipper.setDisplayedChild(1);
        } catch(NullPointerException e){
            
        }
    }
}
