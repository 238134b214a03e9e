/*
 * Progress listener for polygon building whose only behavior is reporting cancellation.
 * checkCanceled throws and isCanceled returns true while the owning model's cancelRequested flag
 * is set. Every progress, group, message and completion callback does nothing.
 */
package jp.telvifen.cubism.ui.morphtool;

import jp.lanlanex.framework.progress.CancelException;
import jp.lanlanex.framework.progress.ProgressListener;

// ポリゴン作成ステータス
class  PsdLayoutCallback implements ProgressListener
{
    final PsdLayoutModel owner;

    PsdLayoutCallback(PsdLayoutModel parent) {
        owner = parent;
    }

    @Override
    public void checkCanceled() throws CancelException
    {
        // computePolygons clears cancelRequested both when it starts and in its finally block, so
        // a cancel only takes effect while a computation is running.
        if( owner.cancelRequested ) {
            throw new CancelException();
        }
    }

    @Override
    public void startGroup(int index, String groupStr, boolean isOuter) {
    }

    @Override
    public void endGroup() {
    }

    @Override
    public void setTotal(int total) {
    }

    @Override
    public void setProgress(int poly_counter) {
    }

    @Override
    public void updateCount(int i) {
    }

    @Override
    public void finished() {
    }

    @Override
    public void failed(boolean canRetry) {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public boolean isCanceled() {
        return owner.cancelRequested;
    }
}
