package com.daldavel.hub.activity;

/**
 * footerView 를 두 번째 화면으로 전환하고, 실패하면 액티비티를 종료
 */
final class GamesOfMineListEndTask implements Runnable {
    
    private GamesOfMineLoadTask owner;
    
    /**
     * Constructor.
     */
    GamesOfMineListEndTask(GamesOfMineLoadTask a) {
        owner = a;
    }
    
    @Override
    public final void run() {
        try {
            owner.owner.footerView.setDisplayedChild(1);
        } catch(NullPointerException e) {
            owner.owner.finish();
        }
    }
    
}
