/*
 * Dialog with OK and Cancel buttons that collects what is needed to publish a model: an ID, name,
 * description, category, tags and a thumbnail. Values pass to and from the shared UploadController
 * object. fillFields loads name, description and ID from it, readFields writes the five inputs
 * back, and canClose validates the inputs, returning false with a red message in errorLabel at the
 * first problem. The ID buttons call the server through ChangeIdClient and GetIdClient with the
 * controller's token and fall back to LoginController when a call fails. Thumbnails come either
 * from the controller's thumbnailMaker or from a chosen GIF resized by ThumbnailSaveTask, and
 * showThumbnail records a GIF and a JPEG copy on the controller.
 */
package jp.telvifen.cubism.net.app.upload;

import i18n.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.telvifen.cubism.net.NetMessages;
import jp.telvifen.cubism.net.app.change.ChangeIdClient;
import jp.telvifen.cubism.net.app.error.AppNetException;
import jp.telvifen.cubism.net.app.get.GetIdClient;
import jp.telvifen.cubism.net.app.login.LoginController;
import jp.lanlanex.framework.progress.ProgressRunner;
import jp.lanlanex.graphics.ImageScaler;
import jp.lanlanex.graphics.ImageData;
import jp.lanlanex.graphics.ImageFileWriter;
import jp.lanlanex.graphics.ImageUtil;
import jp.lanlanex.graphics.color.index.IndexedPalette;
import jp.lanlanex.graphics.gif.GifEncoder;
import jp.lanlanex.graphics.gif.GifFrame;
import jp.lanlanex.graphics.gif.GifReader;
import jp.lanlanex.io.FileChooserUtil;
import jp.lanlanex.io.FileType;
import jp.lanlanex.net.TagUtil;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.util.AppDirs;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.FileUtil;
import jp.lanlanex.util.SizeUtil;
import jp.lanlanex.util.SwingUtil;
import jp.lanlanex.util.TextComponentUtil;

import org.apache.commons.httpclient.HttpException;

class UploadDialog extends OkCancelDialog {

	/**
	 * Field initializers have already run when the constructor body starts, so buildUi finds every
	 * component and the categories array filled in.
	 */
	public UploadDialog(UploadController context, Frame owner) {
		super(owner, Messages.get("CUBI-0601"));

		this.form = context;
		buildUi();
	}

	private void buildUi() {

		/*
		 * アイテムの作成
		 */
		descriptionArea.getKeymap().addActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
				new FocusNextAction(this));

		// Shift+Tab in the description area goes to FocusNameAction, which sends focus back to the
		// name field, and plain Tab is bound to FocusNextAction just above.
		descriptionArea.getKeymap().addActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK),
				new FocusNameAction(this));

		descriptionArea.setLineWrap(true);

		// Line wrap is on and horizontal scrolling is off, so long description lines wrap inside
		// the 80-pixel-high scroll box rather than scrolling sideways.
		descriptionScroll.setPreferredSize(new Dimension(100, 80));
		descriptionScroll
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Slot 0 is the "not selected" placeholder, so each category sits one index later than in
		// categories. canClose rejects slot 0.
		categoryItems[0] = Messages.get("CUBI-0602");
		// Example: with categories {A, B}, categoryItems becomes {placeholder, A, B}; the array
		// was sized categories.length + 1 so that it fits.
		for (int i = 1; i < categoryItems.length; i++) {
			categoryItems[i] = categories[i - 1];
		}
		categoryCombo.setModel(new DefaultComboBoxModel<String>(categoryItems));

		TextComponentUtil.install(nameField);
		TextComponentUtil.install(descriptionArea);
		TextComponentUtil.install(idField);
		TextComponentUtil.install(tagField);

		// The ID can't be typed by hand; it changes only through changeId, fetchId or fillFields.
		idField.setEditable(false);

		hintLabel.setText(Messages.get("CUBI-0603"));
		idHintLabel.setText(Messages.get("CUBI-0604"));

		// Each button just forwards to a private method. changeId and fetchId call the server
		// directly inside the listener, while chooseThumbnail hands the image work to
		// ProgressRunner.
		changeIdButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				changeId();
			}

		});

		fetchIdButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fetchId();
			}

		});

		makeThumbButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				makeThumbnail();
			}

		});

		chooseThumbButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				chooseThumbnail();
			}

		});

		/*
		 * レイアウトの設定
		 */
		JPanel mainPanel = new JPanel(new AlignedFlowLayout());

		// Each spec has as many bracketed entries as the components added under it: four for the
		// ID row, two for each label and input row, and one for the hint, thumbnail and error
		// rows.
		String row1Spec = "20,[50],10,[150],10,[70],10,[70]";
		String rowSpec = "20,[50],10,[310],30";
		String thumbRowSpec = "80,[100%],10";
		String errorRowSpec = "20,[100%],10";

		TableLayout layout = new TableLayout(400, 1);
		JPanel form = new JPanel(layout);

		layout.setColumns(row1Spec);
		form.add(new JLabel(Messages.get("CUBI-0605"), SwingConstants.LEFT));
		form.add(idField);
		form.add(changeIdButton);
		form.add(fetchIdButton);

		layout.setColumns(thumbRowSpec);
		form.add(idHintLabel);
		layout.nextRow();

		layout.setColumns(rowSpec);
		form.add(new JLabel(Messages.get("CUBI-0606"), SwingConstants.LEFT));
		form.add(nameField);
		layout.nextRow();

		form.add(new JLabel(Messages.get("CUBI-0607"), SwingConstants.LEFT));
		form.add(descriptionScroll);
		layout.nextRow();

		form.add(new JLabel(Messages.get("CUBI-0608"), SwingConstants.LEFT));
		form.add(categoryCombo);
		layout.nextRow();

		form.add(new JLabel(Messages.get("CUBI-0609"), SwingConstants.LEFT));
		form.add(tagField);
		layout.setColumns(thumbRowSpec);
		form.add(hintLabel);

		layout.addGap(10);

		// Thumbnail form
		TableLayout thumbLayout = new TableLayout(400, 1);
		JPanel thumbForm = new JPanel(thumbLayout);
		thumbForm.setBorder(new TitledBorder(Messages.get("CUBI-0113")));
		// %% yields a literal percent sign, so the spec gets a 140-pixel cell for the thumbnail
		// and a 100% cell for the buttons; 140 matches the label size and the limit in
		// resizeImage.
		thumbLayout.setColumns(String.format("20,[%d],10, [100%%],20", 140));
		thumbnailLabel.setPreferredSize(new Dimension(140, 140));

		thumbnailLabel.setBorder(new LineBorder(Color.GRAY));

		JPanel p = new JPanel(new AlignedFlowLayout());
		p.add(makeThumbButton);
		p.add(chooseThumbButton);
		p.add(new JLabel(Messages.get("CUBI-0610")
				+ Messages.get("CUBI-0611")));

		thumbForm.add(thumbnailLabel);
		thumbForm.add(p);

		// The whole thumbnail panel is nested as a single cell of the outer form.
		layout.setColumns("[100%]");
		form.add(thumbForm);
		layout.addGap(20);

		// errorLabel sits at the bottom and starts empty; canClose writes its validation messages
		// here.
		layout.setColumns(errorRowSpec);
		form.add(errorLabel);

		layout.addGap(30);
		mainPanel.add(form);

		this.setContent(mainPanel);

		// pack sizes the dialog from the preferred sizes set above, so it must come after all
		// components are added.
		pack();

	}

	/**
	 * Only name, description and ID are loaded from the controller; the tag field and the category
	 * combo keep whatever they currently hold.
	 */
	final void fillFields() {

		nameField.setText(form.name);
		descriptionArea.setText(form.description);
		idField.setText(form.id);
	}

	/**
	 * The category is stored as the combo's display string, not as an index into categories.
	 */
	final void readFields() {

		form.name = nameField.getText();
		form.description = descriptionArea.getText();
		form.id = idField.getText();
		form.tags = tagField.getText();
		form.category = (String) categoryCombo.getSelectedItem();

	}

	@Override
	protected boolean canClose(boolean ok) {

		// Limits checked in order: name 1 to 32 characters, description 1 to 1000, a real
		// category, non-empty tags, at most 10 tags, each accepted by TagUtil.isInvalid. Lengths
		// are Java char counts, that is, UTF-16 units.
		String prefix = "<html><font color='red'><b>";

		if (nameField.getText() == null || nameField.getText().equals("")) {
			errorLabel.setText(prefix + Messages.get("CUBI-0612"));
			return false;
		}

		if (nameField.getText().length() > 32) {
			errorLabel.setText(prefix + Messages.get("CUBI-0613"));
			return false;
		}

		if (descriptionArea.getText() == null
				|| descriptionArea.getText().equals("")) {
			errorLabel.setText(prefix + Messages.get("CUBI-0614"));
			return false;
		}

		if (descriptionArea.getText().length() > 1000) {
			errorLabel.setText(prefix + Messages.get("CUBI-0615"));
			return false;
		}

		// Slot 0 holds the placeholder, so an equal selection means no category was picked.
		if (categoryCombo.getSelectedItem().equals(categoryItems[0])) {
			errorLabel.setText(prefix + Messages.get("CUBI-0616"));
			return false;
		}

		if (tagField.getText() == null || tagField.getText().equals("")) {
			errorLabel.setText(prefix + Messages.get("CUBI-0617"));

			return false;
		}

		// Tags are counted after TagUtil.split. For example, 11 tags fail the count check before
		// any single tag is examined.
		String[] tags = TagUtil.split(tagField.getText());
		
		if(tags.length > 10) {
			errorLabel.setText(prefix + Messages.get("CUBI-0618"));
			
			return false;
		}

		for(int i = 0; i < tags.length; i++) {
			
			if(TagUtil.isInvalid(tags[i])) {
				errorLabel.setText(prefix + Messages.get("CUBI-0619"));
				
				return false;
			}
		}
		// Passing every check clears any earlier error message.
		errorLabel.setText("");
		return true;
	}

	/**
	 * Prompts for a new ID prefilled with the current one. Cancel (null) ends it, while empty
	 * input or an unchanged ID shows a message and reopens the prompt by calling changeId again.
	 */
	private void changeId() {

		String result = JOptionPane.showInputDialog(getOwner(), Messages
				.get("CUBI-0620"), idField.getText());

		if (result == null) {
			// キャンセルされた。
			return;
		}

		if (result.equals("")) {
			JOptionPane.showMessageDialog(getOwner(), Messages.get("CUBI-0621"));

			changeId();
			return;
		}

		if (idField.getText().equals(result)) {
			JOptionPane.showMessageDialog(getOwner(), Messages.get("CUBI-0622"));

			changeId();
			return;
		}

		// On success the field and the account both get the new ID. A NOT_SIGNED error leads to a
		// login and then a fresh prompt, and any other server error only shows a message, leaving
		// the old ID in place.
		try {
			ChangeIdClient client = new ChangeIdClient();
			client.setToken(form.getToken());
			client.setNewId(result);
			client.execute();

			if (!client.isSuccess()) {

				System.err.println(client.getError());

				if (client.getError().equals("NOT_SIGNED")) {

					JOptionPane.showMessageDialog(getOwner(), Messages
							.get("CUBI-0623"));

					// After a successful login, changeId starts over with a new prompt rather than
					// resending the same ID; a cancelled login just returns.
					LoginController login = new LoginController(form.account);
					if (!login.login()) {
						// キャンセルされた。
						return;
					}

					changeId();

				} else {

					JOptionPane.showMessageDialog(getOwner(), Messages
							.get("CUBI-0624"));

				}

				return;
			}

			JOptionPane.showMessageDialog(getOwner(), Messages.get("CUBI-0625"));

			idField.setText(result);
			form.account.setId(result);

		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so it has to be caught before
			// the general IOException clause; here it is only logged.
			System.err.println("Illegal state");
			e.printStackTrace();
		} catch (HttpException e) {
			// HttpException extends IOException, so this clause must also come before the
			// IOException one; network failures show a dialog as well as logging.
			JOptionPane.showMessageDialog(getOwner(), Messages.get("CUBI-0587"));
			System.err.println(Messages.get("CUBI-0587"));
			e.printStackTrace();
		} catch (AppNetException e) {
			System.err.println("Illegal state");
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(getOwner(), Messages.get("CUBI-0587"));
			System.err.println(Messages.get("CUBI-0587"));
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for the account's current ID using the stored token. If that fails, it shows
	 * a message and runs a login, then displays whatever ID the account holds afterwards without a
	 * second server call. If it succeeds, the ID goes into both the field and the account.
	 */
	private void fetchId() {

		try {

			GetIdClient client = new GetIdClient();

			client.setToken(form.getToken());
			client.execute();

			if (!client.isSuccess()) {

				JOptionPane.showMessageDialog(getOwner(), Messages.get("CUBI-0626"));
				System.err.println(client.getError());
				
				LoginController login = new LoginController(form.account);
				if (!login.login()) {
					// キャンセルされた。
					return;
				}

				idField.setText(form.account.getId());

			} else {

				idField.setText(client.getId());
				form.account.setId(client.getId());
				
			}

		} catch (HttpException e) {

			JOptionPane.showMessageDialog(getOwner(), Messages.get("CUBI-0587"));

			System.err.println(Messages.get("CUBI-0587"));

			e.printStackTrace();

		} catch (AppNetException e) {

			System.err.println("Illegal state ");

			e.printStackTrace();

		} catch (IOException e) {

			JOptionPane.showMessageDialog(getOwner(), Messages.get("CUBI-0587"));

			System.err.println(Messages.get("CUBI-0587"));

			e.printStackTrace();
		}

	}

	/**
	 * Needs a model on the controller. Without one it throws only when Debug is enabled, and
	 * otherwise does nothing.
	 */
	private void makeThumbnail() {

		if (form.model == null) {

			if (Debug.isEnabled()) {

				throw new RuntimeException("Illegal state :_");
			}

			return;
		}

		// prepare receives the active window; if it returns false, no thumbnail is generated.
		if (form.thumbnailMaker.prepare(SwingUtil.getActiveWindow())) {
			generateThumbnail();
		}
	}

	final void generateThumbnail() {

		try {
			// The thumbnail is saved under the name FileUtil.uniqueFile gives for thumb.gif in the
			// temp directory and then shown. A save failure shows an error and leaves the current
			// thumbnail as it is.
			File tmp = FileUtil
					.uniqueFile(new File(AppDirs.getTempDir(),
							"thumb.gif"));

			form.thumbnailMaker.save(tmp);
			showThumbnail(tmp);

		} catch (IOException e) {

			e.printStackTrace();
			JOptionPane.showMessageDialog(SwingUtil.getDialogOwner(), Messages
					.get("CUBI-0627"));
		}

	}

	void showThumbnail(File file) {

		try {
			// Writes a JPEG copy of the image through ImageFileWriter and records it as
			// form.jpegThumbnail. Any failure in this block is only printed and does not stop the
			// steps below.
			BufferedImage image = ImageUtil.read(file);
			
			File tmpFile = new File(AppDirs.getTempDir(), "tmp.jpg");
			tmpFile.deleteOnExit();
			
			File out = FileUtil.uniqueFile(tmpFile);
			
			ImageFileWriter.write(ImageData.of(image), out, 1.0f, true, null);

			form.jpegThumbnail = out;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The label and form.gifThumbnail always take the original file, so they are updated even
		// when the JPEG copy fails.
		ImageIcon imageIcon = new ImageIcon(file.getAbsolutePath());
		thumbnailLabel.setIcon(imageIcon);
		form.gifThumbnail = file;

	}

	/**
	 * 選択された画像を加工し、サムネイルとして登録。.<br>
	 */
	private void chooseThumbnail() {

		JFileChooser fc = FileChooserUtil.createChooser();
		FileChooserUtil
				.setFilters(fc, new FileType[] { FileType.GIF },
						"thumb.gif");

		// Anything other than approving the chooser ends the method. The chooser is limited to GIF
		// files, with thumb.gif as the suggested name.
		if (FileChooserUtil.showOpenDialog(SwingUtil.getActiveWindow(), fc) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File file = fc.getSelectedFile();

		// The resized result goes to a temp file named after the chosen file. ThumbnailSaveTask
		// then runs resizeImage and showThumbnail under a progress display.
		File tmp = FileUtil.uniqueFile(new File(AppDirs.getTempDir(),
				file.getName()));

		ProgressRunner.run(new ThumbnailSaveTask(
				this, file, tmp));
	}

	/**
	 * 140px を超える画像を縮小して GIF として書き出す。小さい画像はそのままコピーする。
	 */
	boolean resizeImage(File infile, File outfile) {

		// ImageIcon is used here only to read the pixel size. A file it cannot load reports -1 for
		// both sides, which leads to the copy branch.
		ImageIcon imageIcon = new ImageIcon(infile.getAbsolutePath());
		int width = imageIcon.getIconWidth();
		int height = imageIcon.getIconHeight();

		int limit = 140;

		// Example: a 120x90 image has a largest side of 120, which is at most 140, so it is copied
		// unchanged; a 280x140 image continues below and is scaled with SizeUtil.fitWithin.
		if (Math.max(width, height) <= limit) {
			try {
				FileUtil.copy(infile, outfile, false);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(SwingUtil.getDialogOwner(), Messages
						.get("CUBI-0629"));

				return false;
			}

		}

		try {

			// Every image that reaches this point is read as GIF frames.
			GifFrame[] frames = GifReader.read(infile);

			BufferedImage[] nfs = new BufferedImage[frames.length];
			// All frames share one white RGB canvas at the full image size. Each frame is drawn at
			// its own offset on top of the earlier ones, and the canvas is scaled after every
			// draw, so nfs[i] holds the combined picture up to frame i.
			BufferedImage results = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);

			ImageUtil.fill(results, 0xffffffff);
			Graphics2D g = results.createGraphics();

			Dimension res = SizeUtil.fitWithin(width, height, limit, limit);

			for (int i = 0; i < frames.length; i++) {
				g.drawImage(frames[i].getImage(), frames[i].getX(), frames[i].getY(),
						null);

				nfs[i] = ImageScaler.scale(results, res.width, res.height);
			}

			g.dispose();

			// One 256-colour palette is built from all the scaled frames, so every frame of the
			// output GIF can use it.
			IndexedPalette color = IndexedPalette.create(nfs, 256, false);

			GifEncoder enc = new GifEncoder(outfile, color);

			for (int i = 0; i < nfs.length; i++) {
				// Frames are written at 0,0 because each scaled frame already covers the whole
				// picture. Each keeps the delay of the source frame with the same index.
				enc.addFrame(color.toIndexed(nfs[i]), 0, 0, frames[i].getDelay());
			}

			enc.finish();

		} catch (Exception e) {

			// Any failure, including a file that is not a GIF, shows an error and returns false,
			// so ThumbnailSaveTask skips showThumbnail.
			e.printStackTrace();
			JOptionPane.showMessageDialog(SwingUtil.getDialogOwner(), Messages
					.get("CUBI-0630"));

			return false;
		}

		return true;
	}

	/**
	 * ID
	 */
	JTextField idField = new JTextField();

	/**
	 * モデルの名前.
	 */
	JTextField nameField = new JTextField();

	/**
	 * モデルの説明.
	 */
	JTextArea descriptionArea = new JTextArea();

	/**
	 * モデルの説明を含むスクロールペイン.
	 */
	JScrollPane descriptionScroll = new JScrollPane(descriptionArea);

	/**
	 * カテゴリー.
	 */
	JComboBox<String> categoryCombo = new JComboBox<String>();
	/**
	 * タグ.
	 */
	JTextField tagField = new JTextField();

	/**
	 * IDに関する注釈
	 */
	JLabel idHintLabel = new JLabel();

	/** タグに関する注釈. */
	JLabel hintLabel = new JLabel();

	/**
	 * 入力エラーを表示するラベル.
	 */
	JLabel errorLabel = new JLabel();

	/**
	 * IDを変更するボタン.<br>
	 */
	JButton changeIdButton = new JButton(Messages.get("CUBI-0598"));

	/**
	 * IDを取得するボタン.<br>
	 */
	JButton fetchIdButton = new JButton(Messages.get("CUBI-0599"));

	/**
	 * サムネイルを表示するラベル.
	 */
	JLabel thumbnailLabel = new JLabel();

	/**
	 * サムネイルを作成するボタン.<br>
	 */
	JButton makeThumbButton = new JButton(Messages.get("CUBI-0514"));

	/**
	 * サムネイルを選択するボタン.<br>
	 */
	JButton chooseThumbButton = new JButton(Messages.get("CUBI-0600"));

	/**
	 * カテゴリ名リスト
	 */
	String[] categories = NetMessages.getMessages();

	/**
	 * コンボボックスに入れるカテゴリ一覧. 先頭は未選択の項目.
	 */
	final String[] categoryItems = new String[categories.length + 1];

	/**
	 * Shared with UploadController: the dialog reads and writes its text values, token, account,
	 * model, thumbnailMaker and thumbnail files directly.
	 */
	final UploadController form;
}
