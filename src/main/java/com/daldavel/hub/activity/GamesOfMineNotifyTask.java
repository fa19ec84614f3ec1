package com.daldavel.hub.activity;

/**
 * 리스트 어댑터에 데이터 변경을 알리는 타스크
 */
final class GamesOfMineNotifyTask implements Runnable {
    
    private ActivityFriendsGameOfMine activity;
    
    /**
     * Constructor.
     */
    GamesOfMineNotifyTask(ActivityFriendsGameOfMine a) {
        activity = a;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        activity.gameAdapter.notifyDataSetChanged();
    }
    
}
