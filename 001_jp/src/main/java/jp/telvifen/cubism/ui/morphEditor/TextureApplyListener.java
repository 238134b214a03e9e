/*
 * Routes an action event to the MorphEditor, applying the TextureImage fixed at construction; the
 * event's own contents are ignored.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextureApplyListener implements ActionListener {


    final MorphEditor editor;

    private final TextureImage image;

    TextureApplyListener(MorphEditor editor, TextureImage image) {
        this.editor = editor;
        this.image = image;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The same image is applied on every event.
        editor.applyTexture(image);

    }

}
