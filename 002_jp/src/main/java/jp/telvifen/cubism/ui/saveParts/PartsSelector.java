/*
 * Holds a model and the ids of the chosen parts; showDialog opens a parts list dialog that writes
 * the choice into selectedParts, and returns true only when OK closed it.
 */
package jp.telvifen.cubism.ui.saveParts;

import java.awt.Component;
import java.awt.Frame;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.util.UtGui;

public class PartsSelector {

    Model model;
    /**
     * Starts empty, so the first dialog preselects nothing.
     */
    IDa.PartsData[] selectedParts = new IDa.PartsData[0];

    public PartsSelector(Model m) {
        model = m;
    }

    public boolean showDialog(Component parent)    {
        // 親となるFrameを取得する
        Frame frame = UtGui.getFrameOf(parent);

        //--  ダイアログの生成
        PartsListDialog dialog = new PartsListDialog(this, frame );

        //--  表示
        dialog.setVisible(true);
        if (dialog.isOk()) {

        } else {
            return false;
        }

        return true;
    }

    public IDa.PartsData[] getSelectedParts() {
        return selectedParts;
    }
}
