/*
 * Builds the right-aligned button strip of a timeline header over a gradient background: an action
 * button and a Shy button, each wired to its own listener that receives this panel, through whose
 * parent field the TimelineHeader is reachable. Shy is added first, so the action button sits at
 * the far right.
 */
package jp.lanlanex.movie.ui.timeline.header;

import i18n.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GradientPaint;

import javax.swing.JPanel;

import jp.lanlanex.util.SwingUtil;

class HeaderPanel extends jp.lanlanex.ui.swing.GradientPanel {

    jp.lanlanex.ui.button.HeaderButton actionButton = new jp.lanlanex.ui.button.HeaderButton(Messages.get("MOVI-0104"));
    jp.lanlanex.ui.button.HeaderButton shyButton = new jp.lanlanex.ui.button.HeaderButton("Shy");

    final TimelineHeader parent;

    public HeaderPanel(TimelineHeader parent_, GradientPaint pt) {
        super(pt);
        parent = parent_;
        buildLayout();
    }

    private void buildLayout() {
        setOpaque(false);
        SwingUtil.decorate(actionButton);
        actionButton.addActionListener(new ActionButtonListener(this));
        shyButton.addActionListener(new ShyButtonListener(this));

        JPanel buttonPanel = new JPanel(
            new FlowLayout(FlowLayout.RIGHT, 0, 1));
        buttonPanel.setOpaque(false);
        buttonPanel.add(shyButton);
        buttonPanel.add(actionButton);

        setLayout(new BorderLayout());
        add(buttonPanel, BorderLayout.EAST);
    }
}
