/*
 * Shows a loaded texture image in a Swing window, fills its transparent pixels with colour taken
 * from neighbouring opaque pixels, and saves the result. The loaded original (srcImage) stays
 * untouched; edits replace the working copy (curImage), and updateDisplay derives displayImage
 * from one of the two for the canvas to paint. Property listeners, option buttons and tool buttons
 * each change a field, then call updateDisplay and repaint in that order. spiralBlur and
 * filterImage are static, so the same pipeline also runs in convertFiles on dropped files, which
 * overwrites each file in place.
 */
package jp.telvifen.tools.imageEditor;

import i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import jp.telvifen.type_editor.PixelColor;
import jp.lanlanex.framework.event.MouseHandler;
import jp.lanlanex.framework.event.EventDispatcher;
import jp.lanlanex.framework.event.MouseInfo;
import jp.lanlanex.framework.progress.ProgressException;
import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.framework.progress.ProgressRunner;
import jp.lanlanex.framework.progress.ProgressTask;
import jp.lanlanex.framework.property.ColorProperty;
import jp.lanlanex.framework.property.StringProperty;
import jp.lanlanex.framework.property.BooleanProperty;
import jp.lanlanex.framework.property.PropertyRegistry;
import jp.lanlanex.graphics.GraphicsUtil;
import jp.lanlanex.graphics.ImageFiles;
import jp.lanlanex.graphics.ImageUtil;
import jp.lanlanex.graphics.imageViewer.ImageViewer;
import jp.lanlanex.graphics.imageViewer.ImageCanvas;
import jp.lanlanex.io.FileChooserUtil;
import jp.lanlanex.io.FileType;
import jp.lanlanex.ui.button.RadioButton;
import jp.lanlanex.ui.dnd.DropListener;
import jp.lanlanex.util.Layouts;
import jp.lanlanex.util.SwingUtil;
import jp.lanlanex.util.Borders;
import jp.lanlanex.util.MenuItems;
import jp.lanlanex.util.TraceLog;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

public class TextureEditor{

	
	/**
	 * Canvas whose paint draws a background, then displayImage under the viewer's pan/zoom
	 * transform, then the viewer's overlays.
	 */
	@SuppressWarnings("serial")
	ImageCanvas canvas = new ImageCanvas(){
		@Override
		protected void paintComponent( Graphics g ) {
			try{
			
				setupGraphics( g );
				
				Graphics2D g2d=(Graphics2D)g;
				
				// A translucent background colour is first laid over white, so the result is a
				// fixed colour and not whatever the component held before.
				if( bgColor.getAlpha()<255  ){
					g2d.setColor(Color.WHITE );
					g2d.fillRect( 0, 0, getWidth(), getHeight() );
				}

				g2d.setColor( bgColor );
				g2d.fillRect( 0, 0, getWidth(), getHeight() );
				
				g2d.setColor( getDrawColor() );
				
				super.paintBackground(g2d);
				
				GraphicsUtil.prepare(g2d);
				
				{
					// The transform is saved and restored so that paintForeground draws in
					// component coordinates, not image coordinates.
					AffineTransform otransform = g2d.getTransform();
					
					g2d.transform( getImageTransform() );
					g2d.drawImage( displayImage, 0,0,null);
					g2d.setTransform(otransform);
				}
				g2d.setColor( Color.black );
				super.paintForeground(g2d);
			}catch( Exception e ){
				e.printStackTrace();
			}
		}
	};
	
	
	ImageViewer imageViewer = new ImageViewer( canvas ); 

	File lastFile=null;
	File currentFile=null;
	

	/**
	 * srcImage is the image as loaded, curImage is the working copy that the filters replace, and
	 * displayImage is the view computed from one of them by updateDisplay.
	 */
	BufferedImage srcImage;
	BufferedImage curImage;
	BufferedImage displayImage;

	PixelColor bgColor=PixelColor.DEFAULT_BACKGROUND;
	PixelColor alphaColor=PixelColor.DEFAULT_FILL;
	/**
	 * When false, updateDisplay forces every shown pixel opaque; when fillEmpty is true, fully
	 * transparent pixels show alphaColor's RGB instead of their own.
	 */
	boolean useAlpha=true;
	boolean fillEmpty=false;
	
	ImageSource imageSource=ImageSource.CUR_IMAGE;
	
	StringProperty infoProperty=new StringProperty( Messages.getString( "CUBI-1080" ) , "--" );	
	ColorProperty srcColorProperty=new ColorProperty( Messages.getString( "CUBI-1081" ) , PixelColor.DEFAULT_PICK );
	ColorProperty curColorProperty=new ColorProperty( Messages.getString( "CUBI-1082" ) , PixelColor.DEFAULT_PICK );
	/**
	 * Offset range for spiralBlur; the combo offers 1 to 6 and its listener copies the choice
	 * here.
	 */
	int filterRadius=3;
	JComboBox radiusCombo =new JComboBox<Integer>( new Integer[]{1,2,3,4,5,6} );	

	
	/**
	 * Builds the window and loads one image given by a relative path.
	 */
	public static void main( String[] args  ){
		
		new TextureEditor().loadImage( new File("../_exec_data_/imageEditor/shizuku_texture_00.png") );
	}
	
	
	public TextureEditor(){
		
		initGui();
	}


	private void initGui(){
	
		JFrame cFrame = SwingUtil.createFrame( "CubismImageEditor2" , Messages.getString( "CUBI-0249" ) , 1200 , 1000 , true ); 
		
		PropertyRegistry r = new PropertyRegistry();
		
		// Each property listener stores the new value in its field and repaints; the fill settings
		// also call updateDisplay first because they change displayImage's pixels.
		r.add( new ColorProperty( Messages.getString( "CUBI-0310" ) ,bgColor , new ValueChangeListener(){@Override public void valueChanged( ValueChangeEvent e ){
			bgColor = (PixelColor)e.getValue() ;
			canvas.repaint();
		}} ) );

		r.add( new BooleanProperty( Messages.getString( "CUBI-1083" ) ,fillEmpty , new ValueChangeListener(){@Override public void valueChanged( ValueChangeEvent e ){
			fillEmpty = (Boolean)e.getValue() ;
			updateDisplay();
			canvas.repaint();
		}} ) );
		
		r.add( new ColorProperty( Messages.getString( "CUBI-1084" ) ,alphaColor , new ValueChangeListener(){@Override public void valueChanged( ValueChangeEvent e ){
			alphaColor = (PixelColor)e.getValue() ;
			updateDisplay();
			canvas.repaint();
		}} ));
		r.addLabel( Messages.getString( "CUBI-1085" ) );
		r.add( infoProperty );
		r.add( srcColorProperty );
		r.add( curColorProperty );

		
		new DropTarget( canvas , new DropListener(){
			@Override
			public void textDropped( String filePath ){
			}
			@Override
			public void filesDropped( final File[] files ){
				// Exactly one existing file is opened for editing; anything else is treated as a
				// batch and, after a yes/no confirmation, each file is processed and overwritten.
				if( files!=null &&
					files.length==1 &&
					files[0].exists() ){
					loadImage( files[0] );
				}else{
					if( JOptionPane.showConfirmDialog( UtGui.getMainFrame() , Messages.getString( "CUBI-1086" ) , Messages.getString( "CUBI-0003" ) , JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION )return;
	
					convertFiles( files ); 
				}
			}
		});
		
		new EventDispatcher( canvas , new MouseHandler(){
			@Override
			public void handleMouse( MouseEvent me , MouseInfo info  ){
				try{
					// Image coordinates are rounded to the nearest pixel, for example 3.6 becomes
					// 4; positions outside the image are ignored so getRGB stays in range.
					int x = (int)(info.getImageX()+0.5 );
					int y = (int)(info.getImageY()+0.5 );
					if( x<0 || y<0 || x >= canvas.getImageWidth() || y>= canvas.getImageHeight() )return;
					// The same pixel is read from both images so the two colour properties can be
					// compared side by side.
					int s = srcImage.getRGB( x , y );
					int c = curImage.getRGB( x , y );
					srcColorProperty.setValue(new PixelColor( s , useAlpha ) );
					curColorProperty.setValue(new PixelColor( c , useAlpha ) );
				}catch( Exception e){
					e.printStackTrace();
				}
			}
		} );
		
		
		// menus
		// panels
		Container pane = cFrame.getContentPane();
		pane.setLayout( new BorderLayout() );
		cFrame.setJMenuBar( createMenuBar( ));

		
		JPanel controller = r.createPanel();
		controller.setPreferredSize( new Dimension( 400 , 0 ) );
		
		JPanel tool_bar = new JPanel( new FlowLayout( FlowLayout.LEFT  ) );
		addToolButtons( tool_bar );

		
		JPanel imageWrap = new JPanel( new BorderLayout(0,0) );
		imageWrap.add(imageViewer , BorderLayout.CENTER );
		imageWrap.setBorder(Borders.create( false ));
		
		JPanel option_bar = new JPanel( new FlowLayout( FlowLayout.LEFT  , 2/*hgap*/ , 2/*vgap*/ ) );
		imageWrap.add(option_bar , BorderLayout.NORTH );
		addOptionButtons( option_bar );
		
		
		
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, imageWrap, controller );
		// A resize weight of 1.0 gives all extra width to the image side, keeping the 400-pixel
		// property panel fixed.
		split.setResizeWeight(1.0D );
		Layouts.registerSplitPane( "jp.telvifen.tools.imageEditor.CubismImageEditor"  , "split5" ,split , cFrame.getWidth() -400 );

		pane.add( split , BorderLayout.CENTER );
		pane.add( tool_bar , BorderLayout.NORTH );
		cFrame.setVisible( true );
		
	}	
	
	
	
	/**
	 * The first two buttons share a group and choose which image updateDisplay copies; the third
	 * is outside the group and sets useAlpha from its own selected state.
	 */
	private void addOptionButtons( JPanel p ){
		
		final ButtonGroup group = new ButtonGroup();
		{
			final RadioButton b = new RadioButton(Messages.getString( "CUBI-1087" ));
			group.add( b );
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					imageSource=ImageSource.SRC_IMAGE;
					updateDisplay();
					canvas.repaint();
				}
			} );
		}
		
		{
			final RadioButton b = new RadioButton(Messages.getString( "CUBI-1088" ));
			b.setSelected(true );
			group.add( b );
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					imageSource=ImageSource.CUR_IMAGE;
					updateDisplay();
					canvas.repaint();
				}
			} );
		}
		
		bar2:{
			p.add( Box.createHorizontalStrut(10));

			final RadioButton b = new RadioButton(Messages.getString( "CUBI-1089" ));
			b.setSelected(true );
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					useAlpha = b.isSelected();
					updateDisplay();
					canvas.repaint();
				}
			} );
		}

	}

	private void addToolButtons( JPanel p ){
		
		bar:{
			JButton b = new JButton(Messages.getString( "CUBI-0354" ));
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					openImage();
				}
			} );
		}
		bar2:{
			JButton b = new JButton(Messages.getString( "CUBI-0332" ));
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					saveImage();
				}
			} );
		}
		
		bar2:{
			p.add( Box.createHorizontalStrut(5));
			JButton b = new JButton(Messages.getString( "CUBI-1090" ));
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					// Copies srcImage back into curImage, discarding all filter passes applied so
					// far.
					ImageUtil.copy( srcImage , curImage );
					updateDisplay(); canvas.repaint();
				}
			} );
		}
		
		bar2:{
			p.add( Box.createHorizontalStrut(20));
			JButton b = new JButton(Messages.getString( "CUBI-1091" ));
			b.setToolTipText(Messages.getString( "CUBI-1092" ));
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					// Runs the radius pass followed by the filter pass, the same order
					// convertFiles uses.
					applyAll();
				}
			} );
		}
		
		bar2:{
			p.add( Box.createHorizontalStrut(40));
			
			JButton b = new JButton(Messages.getString( "CUBI-1093" ));
			b.setToolTipText(Messages.getString( "CUBI-1094" ));
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					applyRadius();
				}
			} );
			
			p.add( new JLabel( Messages.getString( "CUBI-1095" ) ));

			p.add( radiusCombo );
			// Starts the combo on the field's initial value of 3, so the field and the combo agree
			// before any selection.
			radiusCombo.setSelectedItem( new Integer(filterRadius ) ); 
			radiusCombo.setPreferredSize( new Dimension( 50 , 19 ) );
			radiusCombo.setOpaque(false);
			radiusCombo.addActionListener( new ActionListener(){public void actionPerformed( ActionEvent e ) {
				try{
					filterRadius = (Integer)radiusCombo.getSelectedItem();

				}catch( Exception ex ){
					ex.printStackTrace();
				}
			}});
		}

		
		bar2:{
			JButton b = new JButton(Messages.getString( "CUBI-1096" ));
			b.setToolTipText(Messages.getString( "CUBI-1097" ));
			p.add( b );
			b.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed( ActionEvent e ){
					applyFilter();
				}
			} );
		}
		
	}	
	
	/**
	 * File menu with Save As (Ctrl+S), Open (Ctrl+O) and Exit (Ctrl+Q); Save and Open reuse the
	 * same methods as the tool buttons.
	 */
	private JMenuBar createMenuBar(){
		
		// ## メニューバー
		JMenuBar mb=new JMenuBar(); 
	    JMenu fileMenu = new JMenu("File");  
	    mb.add(fileMenu);  
	    
	    JMenuItem saveAsMenuItem = MenuItems.create( "Save As..." , KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK );
	    fileMenu.add(saveAsMenuItem);
	    saveAsMenuItem.addActionListener( new ActionListener(){
	    	public void actionPerformed( ActionEvent e ){
	    		saveImage();
	    	}
	    });

	    {
		    JMenuItem openMenuItem = MenuItems.create( "Open..."  , KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK );
		    fileMenu.add(openMenuItem);
		    openMenuItem.addActionListener( new ActionListener(){
		    	public void actionPerformed( ActionEvent e ){
		    		openImage();
		    	}
		    });
	    }
	    
	    {
	    	fileMenu.addSeparator();
		    JMenuItem exitMenuItem = MenuItems.create( "Exit"  , KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK );

		    fileMenu.add(exitMenuItem);
		    exitMenuItem.addActionListener( new ActionListener(){
		    	public void actionPerformed( ActionEvent e ){
		    		System.exit(0 );
		    	}
		    });
	    }

	    return mb;
	}

	
	
	/**
	 * Writes curImage, not displayImage, so the display-only settings useAlpha and fillEmpty never
	 * reach the saved file; a cancelled chooser returns null and nothing is saved.
	 */
	public void saveImage(){
		try{
	    	File f = FileChooserUtil.chooseSaveFile( "image.png" , new String[]{ ".png" } );
	    	if (f==null )return ;

	    	
			ImageFiles.save( curImage , f , 1.0f , true , null );
			
		}catch( Exception e ){
			e.printStackTrace();
		}
	}

	public void openImage(){
		FileType[] types={
				new FileType( ".jpg" , Messages.getString( "CUBI-0239" ) ) , 
				new FileType( ".png" , Messages.getString( "CUBI-0034" ) ) , 
				new FileType( ".gif" , Messages.getString( "CUBI-0025" ) ) , 
		};
		
		final JFileChooser c = FileChooserUtil.createChooser();
		FileChooserUtil.setFilters( c , types , "image.png" );
		
		if( c.showOpenDialog( SwingUtil.getActiveFrame() )!=JFileChooser.APPROVE_OPTION )return ;
		File f = c.getSelectedFile();
		if(! f.exists() )return ;
		loadImage( f );
	}
	/**
	 * Loads the file as ARGB into srcImage, makes curImage a duplicate, rebuilds displayImage, and
	 * only then resizes and resets the canvas view to the new dimensions; read errors are printed
	 * and the previous images stay in place.
	 */
	public void loadImage( File f ){
		try{

			currentFile=f;
			
			srcImage=ImageFiles.load( currentFile , BufferedImage.TYPE_INT_ARGB );
			curImage = ImageUtil.duplicate( srcImage );
			
			System.out.printf( "image.isAlphaPremultiplied() : %s\t\t\t\t\t@CubismImageEditor\n" , srcImage.isAlphaPremultiplied() );
	
			updateDisplay();
			
			TraceLog.end( "alpha convert" ); 
			
			canvas.setImageSize( srcImage.getWidth() , srcImage.getHeight() );
			canvas.resetView();
			canvas.updateView();
			
			imageViewer.refresh(); 
			imageViewer.revalidate();
			imageViewer.repaint();
			
		}catch( IOException e ){
			e.printStackTrace();
		}
	}
	
	
	public static int[] toPixels( BufferedImage image ){
		return ImageUtil.getPixels( image );
	}
	
	
	/**
	 * Blurring first spreads colour into transparent regions before filterImage blends the
	 * low-alpha edge pixels.
	 */
	protected void applyAll(){
		applyRadius();
		applyFilter();
	}
	
	/**
	 * Replaces curImage with the filtered result and flushes the old image; srcImage is never
	 * changed here.
	 */
	public void applyFilter(){
		
		BufferedImage image = filterImage(  curImage );

		BufferedImage bi=curImage;
		curImage = image;
		bi.flush();
		
		updateDisplay();
		canvas.repaint();
	}
	
			
	/**
	 * Runs the library image filter into a new compatible image, then blendPixels merges the
	 * input's pixels into that output by alpha, so pixels with alpha 64 or more keep their input
	 * value.
	 */
	protected static BufferedImage filterImage( BufferedImage curImage ){
		
		jp.lanlanex.image.filter.ImageFilter cFilter=new jp.lanlanex.image.filter.ImageFilter();
		
		BufferedImage image = ImageUtil.createCompatible(curImage );  
		
		cFilter.filter( curImage , image );
		{
			int srcArray[] = toPixels( curImage );
			int maskArray[] = toPixels( image );
			blendPixels( srcArray , maskArray );
			
		}
		return image ; 
	}
	
	/**
	 * Replaces curImage with the spiral-blurred copy using the current filterRadius, flushing the
	 * old image.
	 */
	public void applyRadius(){
		
		BufferedImage image = spiralBlur( curImage , filterRadius );

		BufferedImage bi=curImage;
		curImage = image;
		bi.flush();

		updateDisplay();
		canvas.repaint();
	}

	/**
	 * Draws shifted copies of the image over a spiral of offsets within plus or minus radius.
	 * Transparent pixels take colour from nearby opaque ones, and copyOpaque then restores the
	 * original wherever it had any alpha.
	 */
	protected static BufferedImage spiralBlur(   BufferedImage curImage , final int radius ){

		int srcArray[] = toPixels(curImage  );

		
		int w=curImage.getWidth();
		int h=curImage.getHeight();
		
		BufferedImage image = new BufferedImage( w,h, BufferedImage.TYPE_INT_ARGB );  
		{
			// copyOpaque later writes its result into this pixel array, after the spiral drawing
			// is done.
			int mArray[] = toPixels(image  );
			ImageUtil.fill( image , 0xffffff );  
			
			Graphics2D g2=image.createGraphics();
			
			TraceLog.start( "filter @CubismImageEditor" );
			{
				// 画像をずらしながら渦巻き状に重ねて描画する
				int left=-radius ; int right=radius;
				int top=-radius ; int bottom=radius;
				int x=left;
				int y=top;
				// top starts one row lower because the first row is drawn by the straight run
				// below; the left column's upward run then stops just above it.
				top++;
				while(true ){
					// Once x passes the right edge, the remaining three sides of the current ring
					// are drawn in turn; each side checks that its bounds have not crossed, which
					// ends the loop.
					if( x > right ){
						if( top <= bottom ){
							right--;
							for( x--, y++ ; y <= bottom ; y++ ){
								drawShifted( curImage ,  g2  , x , y );
							}
							if( left <= right ){
								bottom--;
								for( y--, x-- ; x >= left ; x-- ){
									drawShifted( curImage ,  g2  , x , y );
								}
								if( top <= bottom ){
									left++;
									for( x++, y-- ; y >= top ; y-- ){
										drawShifted( curImage ,  g2  , x , y );
									}
									if( left <= right ){
										// Step diagonally inward to the start of the next ring's
										// top row.
										top++; y++; x++;
										continue;
									}
								}
							}
						}
						break;
					}
					drawShifted( curImage ,  g2  , x , y );
					x++;
				}
			}
			g2.dispose();
			TraceLog.end( "filter @CubismImageEditor" );
			TraceLog.start( "filter2 @CubismImageEditor" );

			copyOpaque( srcArray , mArray );        

			TraceLog.end( "filter2 @CubismImageEditor" ); 

		}
		return image ; 
	}
	
    /**
     * Draws the whole image offset by (x, y) over what is already there, so each later offset
     * covers the ones before it.
     */
    protected static void drawShifted(   BufferedImage curImage ,  Graphics2D g2  , int x,int y   )
    {
      g2.drawImage( curImage,   x, y,  null );
      System.out.printf( "( %2d , %2d )\t\t\t\t\t\t@@TextureEditor" ,x,y );
    }
	
	
	/**
	 * Where the source pixel has any alpha it is copied unchanged; where alpha is 0 the
	 * destination keeps its RGB but its alpha is cleared. Example: source 0x00000000 and
	 * destination 0xC0FF0000 give 0x00FF0000, a transparent pixel that carries the neighbour's
	 * red.
	 */
	protected static void copyOpaque( int[] srcArray , int[] dstArray ){

		int src;
		final int size=srcArray.length;
		for(int i=0;i<size;i++){
			src= srcArray[i];

			final int aInt = (src >>> 24) & 0xff;
			if( aInt ==0 ){
				dstArray[i]= dstArray[i] & 0xffffff;
			}else {
				dstArray[i]= src;
			}
		}
	}

	/**
	 * Pixels with alpha 0 keep the destination RGB with alpha cleared, pixels with alpha 64 or
	 * more take the source value, and pixels in between mix the two by weight alpha/64 while
	 * keeping the source alpha.
	 */
	protected static void blendPixels( int[] srcArray , int[] dstArray ){

		int src,dst;
		final int size=srcArray.length;
		int THRETHOLD=64;

		for(int i=0;i<size;i++){
			src=srcArray[i];

			final int aInt = (src >>> 24) & 0xff;
			
			if( aInt ==0 ){
				dstArray[i]= dstArray[i] & 0xffffff;
			}else if(aInt>=THRETHOLD  ){
				dstArray[i]= src;
			}else {
				final int rInt = (src >>> 16) & 0xff;
				final int gInt = (src >>> 8) & 0xff;
				final int bInt = (src) & 0xff;

				dst= dstArray[i];

				final int destRedInt = (dst >>> 16) & 0xff ;
				final int destGreenInt = (dst >>> 8) & 0xff;
				final int destBlueInt = (dst) & 0xff;


				// Example: alpha 32 gives sa 0.5, so source red 200 over destination red 100
				// becomes (0.5×200 + 0.5×100 + 0.5), truncated to 150.
				float sa=((float)(aInt))/THRETHOLD;
				float da= 1.0f-sa;

				dstArray[i]= (0xff & aInt        ) << 24 
						| (0xff & (int)( (sa*rInt + da*destRedInt) + 0.5f ) ) << 16 
						| (0xff & (int)( (sa*gInt + da*destGreenInt) + 0.5f ) ) << 8
						| (0xff & (int)( (sa*bInt + da*destBlueInt) + 0.5f ) );		
			}
		}
	}
	
	
	/**
	 * Needs srcImage and curImage to be loaded; displayImage is reused when its size matches
	 * curImage and reallocated when it does not.
	 */
	protected void updateDisplay(){

 		if( displayImage == null || displayImage.getWidth() != curImage.getWidth() ||  displayImage.getHeight() != curImage.getHeight()  ){
 			displayImage = new BufferedImage( curImage.getWidth() , curImage.getHeight() , BufferedImage.TYPE_INT_ARGB );
		}

		int []  dstArray = toPixels( displayImage ); // ImageDataをRGB順に取得
		final int srcArray[] = toPixels( imageSource== ImageSource.SRC_IMAGE  ?  srcImage : curImage); // ImageData (srcImage/curImage )をRGB順に取得

		int src;
		final int size=dstArray.length;
		TraceLog.start( "alpha convert" ); 
		for(int i=0;i<size;i++){
			src=srcArray[i];
			if( useAlpha){
				dstArray[i]= src;
			}else{
				// Setting the top byte makes the pixel fully opaque while keeping its RGB.
				dstArray[i]= src | 0xff000000;
			}
			
			if( fillEmpty ){
				// The test uses the source pixel's alpha, so the fill keeps the alpha already set
				// above: 0 when useAlpha is on, 0xff when it is off.
				if( (src>>>24)==0  ){
					dstArray[i]= 0x00ffffff & alphaColor.getRGB() | (dstArray[i] & 0xff000000);
				}
			}
			
		}
	
		TraceLog.end( "alpha convert" ); 
		
	}
	
	/** 
	 * ファイルを順番に読んで処理し、上書き保存する
	 * @param files
	 */
	protected void convertFiles( final File[] files ){
		System.out.printf( "convert\t\t\t\t\t@@TextureEditor.initGui().new AbstractDnDListener() {...}\n" );
		// Each dropped file is loaded, blurred with the current filterRadius, filtered and saved
		// over itself; a failure on one file is printed, and the progress still advances to the
		// next file.
		ProgressRunner.run( new ProgressTask(){
			@Override
			public void execute( final IProgress handle ){
				try {
					handle.start( files.length  , Messages.getString( "CUBI-0867" ) , true );
					for( int i=0;i<files.length;i++){
						try{
							File f=files[i];
							ImageFiles.save( filterImage( spiralBlur(  ImageFiles.load( f , BufferedImage.TYPE_INT_ARGB )  , filterRadius ) )  ,f , 1.0f , true , null );
							
						}catch( Exception ex){
							ex.printStackTrace();
						}
						handle.advance(1);
					}
					handle.finish();
				}catch( ProgressException ex){
					ex.printStackTrace();
				}
			}
	
		} );
		
	}

	
}
