/*
 * Popup panel that edits one or two range parameters. setRanges gives each entry a slider, a label
 * and two button rows, and hides the lower block when only one entry is passed. Button listeners
 * call fireEvent, which sends a command string such as ADD or SELECT to that entry's own listener.
 * applySliderValue clamps a slider value and writes it to the slider, the parameter and the app's
 * ParameterSelector. setValues only moves the sliders; the ranges array that the listeners index
 * is set in setRanges.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import i18n.Messages;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.selector.ParameterSelector;
import jp.lanlanex.framework.event.DragState;
import jp.lanlanex.ui.button.TextButton;
import jp.lanlanex.ui.slidable.SlidableField;
import jp.lanlanex.util.FontUtil;
import jp.lanlanex.util.InsetsUtil;
import jp.lanlanex.util.MathUtil;

import javax.swing.BoxLayout;

class RangeViewerPanel extends JPanel {
	/**
	 * Shared 1-pixel margin used by styleButton for the + and - buttons.
	 */
	Insets margin = InsetsUtil.symmetric(1, 1);
	JLabel valueLabel;
	JLabel secondvalueLabel;
	SlidableField firstSlider;
	SlidableField secondSlider;
	TextButton firstAddButton;
	TextButton secondAddButton;
	TextButton firstDelButton;
	TextButton secondDelButton;
	JPanel topPanel;
	JPanel bottomPanel;

	TextButton firstSelectButton, secondSelectButton, firstInsertButton, secondInsertButton, firstAdjustButton, secondAdjustButton,
			firstChangeButton, secondChangeButton;

	JPanel mainPanel;
	/**
	 * Listeners read [0] and [1] from this array, so it must be set by setRanges before any button
	 * is used.
	 */
	RangeEntry[] ranges;
	/**
	 * When a later setRanges call passes a single entry, secondRange still holds the entry from
	 * the earlier call.
	 */
	RangeEntry firstRange,secondRange;

	public RangeViewerPanel(JFrame frame) {
		valueLabel = new JLabel(" ");
		secondvalueLabel = new JLabel(" ");
		firstSlider = new SlidableField();
		secondSlider = new SlidableField();
		
		firstAddButton = new TextButton("+");
		secondAddButton = new TextButton("+");
		firstDelButton = new TextButton("-");
		secondDelButton = new TextButton("-");
		topPanel = new JPanel();
		bottomPanel = new JPanel();

		firstSelectButton = new TextButton(Messages.get("CUBI-0712"));
		secondSelectButton = new TextButton(Messages.get("CUBI-0712"));
		firstInsertButton = new TextButton(Messages.get("CUBI-0328"));
		secondInsertButton = new TextButton(Messages.get("CUBI-0328"));
		firstAdjustButton = new TextButton(Messages.get("CUBI-0967"));
		secondAdjustButton = new TextButton(Messages.get("CUBI-0967"));
		firstChangeButton = new TextButton(Messages.get("CUBI-0598"));
		secondChangeButton = new TextButton(Messages.get("CUBI-0598"));
		mainPanel = new ContentPanel(this,new BorderLayout());

		// buildLayout styles and places every component created above, so it has to run last.
		buildLayout();
	}

	/**
	 * Makes a + or - button a transparent 22-pixel square with a 12-point font. Both the preferred
	 * and the current size are set, because FlowLayout sizes its children from their preferred
	 * sizes.
	 */
	void styleButton(JButton btn) {
		btn.setMargin(margin);
		btn.setFont(FontUtil.getFont(12));
		int size = 22;
		btn.setPreferredSize(new Dimension(size, size));
		btn.setSize(new Dimension(size, size));
		btn.setOpaque(false);
	}

	/**
	 * Styles the buttons, wires the listeners and builds two blocks inside mainPanel. The top
	 * block has its action row above its slider row and the bottom block the reverse, so the two
	 * sliders sit next to each other. The panel starts hidden.
	 */
	private void buildLayout() {
		firstInsertButton.setMargin(InsetsUtil.uniform(3));
		secondInsertButton.setMargin(InsetsUtil.uniform(3));
		firstInsertButton.setOpaque(false);
		secondInsertButton.setOpaque(false);
		firstSelectButton.setMargin(InsetsUtil.uniform(3));
		secondSelectButton.setMargin(InsetsUtil.uniform(3));
		firstSelectButton.setOpaque(false);
		secondSelectButton.setOpaque(false);
		firstAdjustButton.setMargin(InsetsUtil.uniform(3));
		secondAdjustButton.setMargin(InsetsUtil.uniform(3));
		firstAdjustButton.setOpaque(false);
		secondAdjustButton.setOpaque(false);
		firstChangeButton.setMargin(InsetsUtil.uniform(3));
		secondChangeButton.setMargin(InsetsUtil.uniform(3));
		firstChangeButton.setOpaque(false);
		secondChangeButton.setOpaque(false);
		firstChangeButton.setToolTipText(Messages.get("CUBI-0968"));
		secondChangeButton.setToolTipText(Messages.get("CUBI-0968"));

		setBorder(null);
		styleButton(firstAddButton);
		styleButton(secondAddButton);
		styleButton(firstDelButton);
		styleButton(secondDelButton);
		firstAddButton.setToolTipText(Messages.get("CUBI-0969"));
		secondAddButton.setToolTipText(Messages.get("CUBI-0969"));
		firstDelButton.setToolTipText(Messages.get("CUBI-0970"));
		secondDelButton.setToolTipText(Messages.get("CUBI-0970"));

		valueLabel.setFont(FontUtil.getFont(12));
		secondvalueLabel.setFont(FontUtil.getFont(12));
		firstSlider.setSensitivity(5.0f);
		secondSlider.setSensitivity(5.0f);

		// Fetched once, so the app's editor must already exist when the panel is built; both
		// slider listeners keep this same selector.
		ParameterSelector selector = (ParameterSelector) CubismApp.instance
				.getEditor().getSelectors()
				.get(ParameterSelector.KEY);

		this.addMouseListener(new PanelMouseListener(this));
		// The + and - buttons send their commands from mouseClicked, guarded by isEnabled; the
		// other buttons use action listeners.
		firstAddButton.addMouseListener(new AddFirstMouseListener(this));
		firstDelButton.addMouseListener(new DelFirstMouseListener(this));
		secondAddButton.addMouseListener(new AddSecondMouseListener(this));
		secondDelButton.addMouseListener(new DelSecondMouseListener(this));
		
		firstSelectButton.addActionListener(new SelectFirstListener(this));
		secondSelectButton.addActionListener(new SelectSecondListener(this));
		firstInsertButton.addActionListener(new InsertFirstListener(this));
		secondInsertButton.addActionListener(new InsertSecondListener(this));
		firstAdjustButton.addActionListener(new AdjustFirstListener(this));
		secondAdjustButton.addActionListener(new AdjustSecondListener(this));
		firstChangeButton.addActionListener(new ChangeParamFirstListener(this));
		secondChangeButton.addActionListener(new ChangeParamSecondListener(this));

		firstSlider.addValueListener(new FirstSliderListener(this, selector));
		secondSlider.addValueListener(new SecondSliderListener(this, selector));
		
		//ドラッグ対応
		final DragState helper=new DragState();
		// The same DragState instance goes to both the press listener and the motion listener, so
		// the two share drag state.
		addMouseListener(new DragMouseListener(this,helper));
		addMouseMotionListener(new DragMotionListener(this,helper));
		

		// Layout
		topPanel.setOpaque(false);
		// Two equal-height rows: the action row q is added first, then the slider row p.
		topPanel.setLayout(new GridLayout(2,1));

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		p.add(firstSlider);
		p.add(Box.createHorizontalStrut(8));
		p.add(firstAddButton);
		p.add(firstDelButton);
		p.add(Box.createHorizontalStrut(8));
		p.add(valueLabel);
		
		JPanel q = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		q.add(firstSelectButton);
		q.add(Box.createHorizontalStrut(8));
		q.add(firstInsertButton);
		q.add(firstAdjustButton);
		q.add(Box.createHorizontalStrut(8));
		q.add(firstChangeButton);
		
		topPanel.add(q);
		topPanel.add(p);
		
		bottomPanel.setOpaque(false);
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
		// A 10-pixel gap separates the bottom block from the top block.
		bottomPanel.add(Box.createVerticalStrut(10));
		
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		p2.add(secondSlider);
		p2.add(Box.createHorizontalStrut(8));
		p2.add(secondAddButton);
		p2.add(secondDelButton);
		p2.add(Box.createHorizontalStrut(8));
		p2.add(secondvalueLabel);
	
		JPanel q2 = new JPanel();
		q2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));
		q2.add(secondSelectButton);
		q2.add(Box.createHorizontalStrut(8));
		q2.add(secondInsertButton);
		q2.add(secondAdjustButton);
		q2.add(Box.createHorizontalStrut(8));
		q2.add(secondChangeButton);
		
		bottomPanel.add(p2);
		bottomPanel.add(q2);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(topPanel, BorderLayout.NORTH);
		panel.add(bottomPanel, BorderLayout.SOUTH);
		
		mainPanel.add(panel, BorderLayout.CENTER);
		// Struts pad the content by 3 pixels top and bottom and by 8 pixels left and right.
		mainPanel.add(Box.createVerticalStrut(3), BorderLayout.NORTH);
		mainPanel.add(Box.createVerticalStrut(3), BorderLayout.SOUTH);
		mainPanel.add(Box.createHorizontalStrut(8), BorderLayout.WEST);
		mainPanel.add(Box.createHorizontalStrut(8), BorderLayout.EAST);

		mainPanel.setBackground(RangeViewerPopup.backgroundColor);
		mainPanel.setOpaque(true);
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
		revalidate();
		// Starts hidden; RangeViewerPopup.show checks isVisible to decide whether to add the panel
		// to the layered pane.
		setVisible(false) ;
	}
	
	/**
	 * Wraps cmdStr in an ActionEvent with this panel as source and id 0 and passes it to the
	 * entry's listener; entries without a listener are ignored. The debug print reads
	 * range.parameter before the null check, so range and its parameter must not be null.
	 */
	final void fireEvent(RangeEntry range, String cmdStr) {
		ActionListener l=range.listener;
System.out.printf("item %s\t\t\t\t\t@@Dlg\n",range.parameter.getValue());
		if(l!=null){
			l.actionPerformed(new ActionEvent(this,0,cmdStr));
		}
	}
	
	/**
	 * Relative values are added to the seekbar's current value. The sum is rounded to the
	 * seekbar's digits and clamped to the parameter's limits, then written to the seekbar, the
	 * parameter and the selector, followed by selector.update(0). Example: step 0.7 on 0.5 with
	 * limits 0 to 1 gives 1.2, which is clamped to 1. Any exception, such as value not being a
	 * Float, is printed and dropped.
	 */
	final void applySliderValue(
			ParameterSelector selector,
			Object value,
			boolean relativeValue,
			SlidableField seekbar, 
			RangeEntry range) {
		try {
			if(range==null || selector==null) return;
			if(range.parameter==null) return;
			float newValue = (Float)value;
			// A zero relative step would change nothing, so the method returns before touching any
			// state.
			if (relativeValue && newValue==0) return;
			RangeParameter param = range.parameter;
			newValue = (float)MathUtil.round(newValue + (relativeValue?seekbar.getValue():0),
					seekbar.getDigits()) ;
			if (newValue < param.getMinValue()) newValue = (float)param.getMinValue();
			if (newValue > param.getMaxValue()) newValue = (float)param.getMaxValue();
			if (newValue == 0)	newValue = 0;//to change -0
			// The seekbar gets the clamped value too, so it never shows a value beyond the limits.
			seekbar.setValue(newValue);
			range.parameter.setValue(newValue);
			selector.setValue(param.getParameter(), newValue) ;
			selector.update(0);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
		
	/**
	 * Moves only the sliders to the entries' current values. Labels, limits, button states and the
	 * ranges array keep what the last setRanges set; the second slider changes only when a second
	 * entry is given.
	 */
	public void setValues(RangeEntry[] ranges) {
		firstRange = ranges[0];
		firstSlider.setValue((float)firstRange.parameter.getValue());
		if(ranges.length >= 2) {
			secondRange = ranges[1];
			secondSlider.setValue((float)secondRange.parameter.getValue());
		}
	}
	
	/**
	 * Rebinds the panel: stores the array for the listeners, then sets the label, the slider
	 * limits and step, the value and the + and - enabled state for each entry.
	 */
	public void setRanges(RangeEntry[] ranges) {
		this.ranges = ranges;
		this.firstRange = ranges[0];
		RangeParameter param = firstRange.parameter;
		valueLabel.setText(param.getLabel());
		float min = (float)param.getMinValue();
		float max = (float)param.getMaxValue();
		float range = max - min;
		int screenF;//画面表示．小数点桁指定
		float modulo;
		// Digits and step follow the span of the limits: below 0.5 gives 3 and 0.001, up to 3
		// gives 2 and 0.01, below 20 gives 1 and 0.1, and anything else gives 0 and 1. Example:
		// min -1 and max 1 span 2, so 2 digits and step 0.01. These are the same thresholds as
		// RangeParameter.quantize.
		if (range < 0.5) {
			screenF = 3;
			modulo = 0.001f;
		}
		else if (range <= 3) {
			screenF = 2;
			modulo = 0.01f;
		}
		else if (range < 20) {
			screenF = 1;
			modulo = 0.1f;
		}
		else {
			screenF = 0;
			modulo = 1;
		}
		firstSlider.setRange(min, max, screenF, modulo);

		firstSlider.setValue((float)param.getValue());
		
		// Because the mouse listeners check isEnabled, an entry whose enabled flag is false sends
		// no ADD or DEL.
		firstAddButton.setEnabled(firstRange.enabled);
		firstDelButton.setEnabled(firstRange.enabled);
		// With a single entry the bottom block is hidden, so the second-row buttons, whose
		// listeners read ranges[1], cannot be reached.
		if(ranges.length == 1) {
			bottomPanel.setVisible(false);
		} else {
			secondRange = ranges[1];
			bottomPanel.setVisible(true);
			secondAddButton.setEnabled(secondRange.enabled);
			secondDelButton.setEnabled(secondRange.enabled);
			param = secondRange.parameter;
			secondvalueLabel.setText(param.getLabel());
			float secondMin = (float)param.getMinValue();
			float secondMax = (float)param.getMaxValue();
			float secondrange = secondMax - secondMin;
			int secondscreenF;//画面表示．小数点桁指定
			float secondmodulo;
			// Uses the same span thresholds as the first slider.
			if (secondrange < 0.5) {
				secondscreenF = 3;
				secondmodulo = 0.001f;
			}
			else if (secondrange <= 3) {
				secondscreenF = 2;
				secondmodulo = 0.01f;
			}
			else if (secondrange < 20) {
				secondscreenF = 1;
				secondmodulo = 0.1f;
			}
			else {
				secondscreenF = 0;
				secondmodulo = 1;
			}
			secondSlider.setRange(secondMin, secondMax, secondscreenF, secondmodulo);

			secondSlider.setValue((float)param.getValue());
		}
		// Revalidates after the bottom block is shown or hidden, so the layout matches the new
		// content.
		mainPanel.revalidate();
	}
}
