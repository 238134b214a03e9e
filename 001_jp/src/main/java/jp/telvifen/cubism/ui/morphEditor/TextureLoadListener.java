/*
 * Routes an action event to the MorphEditor so it loads the TextureImage fixed at construction.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextureLoadListener implements ActionListener {

    final MorphEditor editor;

    private final TextureImage image;

    TextureLoadListener(MorphEditor editor, TextureImage image) {
        this.editor = editor;
        this.image = image;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any exception from loading is printed and then dropped, so this handler always returns
        // normally.
        try {
            editor.loadTexture(image);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

}
