/*
 * Shows the current document's parts in a JTree with a hidden root, and keeps the tree's selection
 * and the document's SelectionSet in step both ways. rebuild makes a fresh tree model from the
 * parts and then selects the rows whose creator id is in the set. While it runs, the rebuilding
 * flag stops the selection listener from writing back. A press on a part row's checkbox area flips
 * that part's visible or locked flag and updates every view, which rebuilds this tree. The
 * renderer draws with the panel's own two checkboxes, so their sizes also decide where a press
 * counts as a hit.
 */
package jp.telvifen.cubism.ui.partsTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.ui.dnd.tree.TreeDnDHost;
import jp.telvifen.cubism.AppUpdater;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismDocument;
import jp.telvifen.cubism.selection.SelectionSet;
import jp.telvifen.cubism.ui.morphEditor.MorphEditor2;

/**
 * The parts tree of the main window: the current document's parts, rebuilt (on the event thread)
 * whenever the views are updated. A part's row has its visible and locked checkboxes; while one is pressed the
 * FlagStore holds PartsTreeCell#visible or #locked, so no drag starts.
 */
public class PartsTreePanel extends JPanel implements TreeDnDHost {
  /**
   * Paints the drop handler's drag feedback over the rows. The null check covers any paint that
   * comes before the constructor has assigned dropHandler, because this field is created first.
   */
  final JTree tree = new JTree(new DefaultMutableTreeNode()) {
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (dropHandler != null) dropHandler.dragRenderer.paintOn(g);
    }
  };
  final PartsTreeDropHandler dropHandler;
  final JCheckBox visibleBox = new JCheckBox();
  final JCheckBox lockBox = new JCheckBox();
  /**
   * True while rebuild replaces the model and the selection, so storeSelection ignores the
   * selection events that rebuild itself causes.
   */
  boolean rebuilding;

  public PartsTreePanel() {
    super(new BorderLayout());
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new PartsTreeCell());
    tree.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        pressCheckBox(e);
      }

      public void mouseClicked(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (e.getClickCount() == 2 && path != null && path.getLastPathComponent() instanceof DrawDataCreatorNode) {
          MorphEditor2.editMesh(CubismApp.instance.getCurrentDocument().getModel(), ((DrawDataCreatorNode) path.getLastPathComponent()).getCreator());
        }
      }

      public void mouseReleased(MouseEvent e) {
        // Ends a press begun in pressCheckBox; both flags are cleared whichever one was set.
        FlagStore.getInstance().clearValue("PartsTreeCell#visible");
        FlagStore.getInstance().clearValue("PartsTreeCell#locked");
      }
    });
    // Every selection change reaches storeSelection, whether the user makes it or
    // setSelectionPaths does. The rebuilding flag filters out the second kind.
    tree.addTreeSelectionListener(e -> storeSelection());
    add(new JScrollPane(tree), BorderLayout.CENTER);
    dropHandler = new PartsTreeDropHandler(this);
    // Rebuilds whenever a view update is requested. Off the event thread the rebuild is queued
    // with invokeLater, since it touches Swing components.
    AppUpdater.addView(() -> {
      if (SwingUtilities.isEventDispatchThread()) rebuild();
      else SwingUtilities.invokeLater(this::rebuild);
    });
    // Fills the tree once at construction, which needs CubismApp.instance and its current document
    // to exist already.
    rebuild();
  }

  public JTree getTree() {
    return tree;
  }

  /** The current document's parts, all rows expanded, the document's selection selected. */
  public void rebuild() {
    CubismDocument doc = CubismApp.instance.getCurrentDocument();
    Model model = doc.getModel();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(model);
    for (PartsData pd : model.getPartsArray()) root.add(NodeFactory.createNode(pd));
    // Set after the new nodes are built and before setModel. Otherwise the tree's clearing of its
    // selection would reach storeSelection and empty the document's set.
    rebuilding = true;
    tree.setModel(new DefaultTreeModel(root));
    // getRowCount is read on every pass, and expanding a row adds its children below it, so nested
    // rows are reached too. For example, two parts with three children each give 2 rows, and 8
    // once both are expanded.
    for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
    // Assumes a SelectionSet is stored under KEY, as the document's setModel always puts one
    // there.
    SelectionSet selection = (SelectionSet) doc.getSelections().get(SelectionSet.KEY);
    ArrayList<TreePath> paths = new ArrayList<TreePath>();
    for (int row = 0; row < tree.getRowCount(); row++) {
      ID id = idOf(tree.getPathForRow(row));
      // Rows whose node is not a creator, such as parts, have a null id and are never selected
      // here.
      if (id != null && selection.contains(id)) paths.add(tree.getPathForRow(row));
    }
    tree.setSelectionPaths(paths.toArray(new TreePath[0]));
    rebuilding = false;
  }

  /**
   * Gives the id of a drawable or deformer creator node, or null for any other node. The cast
   * assumes that every node in the path is a DefaultMutableTreeNode.
   */
  static ID idOf(TreePath path) {
    Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    if (o instanceof DrawDataCreator) return ((DrawDataCreator) o).getId();
    if (o instanceof IBaseDataCreator) return ((IBaseDataCreator) o).getId();
    return null;
  }

  void storeSelection() {
    // Skips the events that rebuild causes, which must not overwrite the set that rebuild is
    // reading.
    if (rebuilding) return;
    SelectionSet selection = (SelectionSet) CubismApp.instance.getCurrentDocument().getSelections().get(SelectionSet.KEY);
    // The set is refilled from scratch, so rows deselected in the tree drop out; ids of rows that
    // are not creators are left out.
    selection.clear();
    TreePath[] paths = tree.getSelectionPaths();
    // getSelectionPaths gives null when nothing is selected. The loop test handles that by leaving
    // the set empty.
    for (int i = 0; paths != null && i < paths.length; i++) {
      if (idOf(paths[i]) != null) selection.add(idOf(paths[i]));
    }
  }

  /** A press on a part row's checkbox toggles that flag of the part. */
  void pressCheckBox(MouseEvent e) {
    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
    if (path == null || !(path.getLastPathComponent() instanceof PartsDataNode)) return;
    PartsData pd = ((PartsDataNode) path.getLastPathComponent()).getPartsData();
    // The press is measured from the row's left edge. The renderer lays out visibleBox and then
    // lockBox from there with no gaps. With 20-pixel boxes, an x of 5 flips visible, 25 flips
    // locked, and 45 does nothing.
    Rectangle r = tree.getPathBounds(path);
    int x = e.getX() - r.x;
    if (x < visibleBox.getPreferredSize().width) {
      FlagStore.getInstance().setValue("PartsTreeCell#visible", true);
      pd.setVisible(!pd.isVisible());
    } else if (x < visibleBox.getPreferredSize().width + lockBox.getPreferredSize().width) {
      FlagStore.getInstance().setValue("PartsTreeCell#locked", true);
      pd.setLocked(!pd.isLocked());
    } else {
      return;
    }
    // Rebuilds every registered view, this tree included, so the checkboxes show the new flag, and
    // then repaints the main window.
    AppUpdater.updateViews();
    AppUpdater.repaint();
  }

  /** A part's row: its visible and locked checkboxes before its label; other rows plain. */
  class PartsTreeCell extends DefaultTreeCellRenderer {
    /**
     * Zero gaps keep the checkboxes at exactly the widths that pressCheckBox adds up.
     */
    final JPanel partsRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    final JLabel partsLabel = new JLabel();

    PartsTreeCell() {
      partsRow.setOpaque(false);
      // The checkboxes belong to the panel rather than to the renderer, so the hit test and the
      // drawing measure the same components.
      visibleBox.setOpaque(false);
      lockBox.setOpaque(false);
      partsRow.add(visibleBox);
      partsRow.add(lockBox);
      partsRow.add(partsLabel);
    }

    public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focus) {
      Component c = super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
      // Rows that are not parts keep the label the superclass prepared.
      if (!(value instanceof PartsDataNode)) return c;
      PartsData pd = ((PartsDataNode) value).getPartsData();
      visibleBox.setSelected(pd.isVisible());
      lockBox.setSelected(pd.isLocked());
      partsLabel.setText(value.toString());
      // Copies the colour the superclass chose for this row, selected or not, since partsLabel is
      // not the renderer itself.
      partsLabel.setForeground(getForeground());
      return partsRow;
    }
  }
}
