/*
 * Runs an OpenGL 3D preview panel in Swing with a camera the user drives by mouse drag, mouse
 * wheel and a property window. Camera state is held in fields: pan, distance and three angles in
 * orbit mode, or eye, target and up vectors otherwise. The mouse handlers, the wheel handler and
 * the property listeners all write those fields and then call repaint. The GL display callback
 * reads the fields on each frame to build the projection and view, then draws a ground grid and
 * colored axes. The GL and mouse listeners are registered later on the Swing event thread. The
 * property window is built once the canvas sits inside a frame.
 */
package jp.lanlanex.design.jogl;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.NoninvertibleTransformException;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.awt.GLJPanel;
import javax.media.opengl.glu.GLU;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.EditColor;
import jp.lanlanex.design.jogl.scene.INode3D;
import jp.lanlanex.framework.event.MouseTracker;
import jp.lanlanex.framework.property.ActionProperty;
import jp.lanlanex.framework.property.BooleanProperty;
import jp.lanlanex.framework.property.ColorProperty;
import jp.lanlanex.framework.property.NumericProperty;
import jp.lanlanex.framework.property.PropertyRegistry;
import jp.lanlanex.graphics.geom.Point3d;
import jp.lanlanex.graphics.geom.Vector3d;
import jp.lanlanex.thread.ThreadHelper;
import jp.lanlanex.util.SwingUtil;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

public class JoglViewer {
	// true: camera given by pan, distance and angles; false: camera given by eye, target and up vectors
	protected static boolean useOrbit = true;
	protected double speedFactor = 0.005f;
	protected GLJPanel canvas;
	/**
	 * Multiplier on the wheel and pan step sizes; nothing in this class assigns it, so steps stay
	 * at their base size.
	 */
	protected double zoom = 1.0;
	protected boolean antialias = false;
	/**
	 * Orbit angles in degrees; display turns the scene by yaw about the X axis, pitch about Y and
	 * roll about Z.
	 */
	protected double yaw = 0.0;
	protected double pitch = 0.0;
	protected double roll = 0.0;
	/**
	 * Z translation of the scene in orbit mode; the camera looks down -Z, so a negative value puts
	 * the origin in front of it.
	 */
	protected double distance = -2.0;
	protected double panX = 0.0;
	protected double panY = 0.0;
	/**
	 * Look-at camera used when useOrbit is false; drags, the wheel and the property listeners
	 * change these vectors' components directly.
	 */
	protected Vector3d eyePosition = new Vector3d(0.0,2.0,0.0);
	protected Vector3d targetPosition = new Vector3d(0.0,2.0,-2.0);
	protected Vector3d upVector = new Vector3d(0.0,1.0,0.0);
	protected double accumX = 0.0;
	protected double accumY = 0.0;
	protected double accumZ = 0.0;
	protected double scale = 1.0;
	protected double fieldOfView = 50.0;
	protected boolean showAxes = true;
	protected boolean showGrid = true;
	protected MouseTracker mouseHelper = new MouseTracker();
	protected PropertyHelper propertyHelper = new PropertyHelper();
	private PropertyRegistry propertyWindow;
	protected boolean needsRepaint = true;
	private final GLU glu = new GLU();

	protected EditColor background = new EditColor(Color.WHITE);
	protected boolean showInfo = false;
	
	/**
	 * Viewport rectangle in pixels, recorded by reshape and read by handleWheel to map the cursor
	 * onto the near plane.
	 */
	protected int viewWidth;
	protected int viewHeight;
	protected int viewX;
	protected int viewY;
	protected double viewDepth;
	protected double minX;
	protected double maxX;
	protected double minY;
	protected double maxY;
	protected boolean enabled = true;
	protected boolean dollyMode = false;
	protected boolean autoRepaint = true;
	/**
	 * With invertDrag true, a drag turns the camera only while the tracker's modifier is not
	 * active; false reverses that.
	 */
	protected boolean invertDrag = true;
	String viewerName;
	int lastMouseX = -1;
	int lastMouseY = -1;

	public JoglViewer(String name) {
		this(name, true, true);
	}

	public JoglViewer(String name, boolean antialias, boolean hasAlpha) {
		this(name, antialias, hasAlpha, true);
	}

	/**
	 * When init is true, the property window is also opened on the event thread after the
	 * listeners are attached.
	 */
	public JoglViewer(String name, boolean antialias, boolean hasAlpha, boolean init) {
		UtGui.initialize();

		panY = -0.5;
		this.antialias = antialias;
		this.viewerName = name;
		GLCapabilities caps = new GLCapabilities(JoglUtil.getProfile());
		// Multisampling with 4 samples per pixel; init below also enables blending and polygon
		// smoothing when antialias is set.
		if(antialias) {
			caps.setSampleBuffers(true);
			caps.setNumSamples(4);
		}
		if(hasAlpha) {
			caps.setAlphaBits(8);
		}
		canvas = new GLJPanel(caps);
		canvas.setOpaque(true);
		// Listener setup is queued on the event thread, so no mouse or GL callbacks reach this
		// viewer until that runnable has run.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				canvas.addGLEventListener(new GLEventListener() {

					@Override
					public void init(GLAutoDrawable gLDrawable) {
						GL2 gl = gLDrawable.getGL().getGL2();
						// A swap interval of 1 ties buffer swaps to the display refresh.
						gl.setSwapInterval(1);
	
						gl.glShadeModel(GL2.GL_SMOOTH);             // Enable Smooth Shading
						gl.glEnable(GL.GL_DEPTH_TEST);              // Enables Depth Testing
						// Culling uses GL's default back-face mode, so polygons wound clockwise as
						// seen from the camera are not drawn.
						gl.glEnable(GL.GL_CULL_FACE);               // Enable Cull Face
						gl.glDepthFunc(GL.GL_LEQUAL);               // The Type Of Depth Test To Do
						gl.glColorMaterial(GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE); 
						gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

						if(JoglViewer.this.antialias) {
							gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
							gl.glEnable(GL.GL_BLEND);
							gl.glDisable(GL2.GL_ALPHA_TEST);
							gl.glHint(GL2.GL_POLYGON_SMOOTH_HINT, GL.GL_NICEST);
							gl.glEnable(GL2.GL_POLYGON_SMOOTH);
						}

						// With color material on, each glColor call sets the ambient and diffuse
						// material of front faces.
						gl.glEnable( GL2.GL_COLOR_MATERIAL );
					}
	
					@Override
					public void display(GLAutoDrawable gLDrawable) {
						GL2 gl = gLDrawable.getGL().getGL2();
						// The view rectangle at the near plane, onto which handleWheel maps the cursor.
						viewDepth = 0.1;
						// Example: fieldOfView 50 gives maxY = 0.1 * tan(25°) ≈ 0.0466; in an
						// 800x600 view maxX ≈ 0.0466 * 800 / 600 ≈ 0.0622.
						maxY = viewDepth * Math.tan(Math.toRadians(fieldOfView / 2));
						minY = -maxY;
						// Math.max keeps the aspect division finite before reshape has set a
						// nonzero height.
						maxX = maxY * viewWidth / Math.max(viewHeight, 1);
						minX = -maxX;
						gl.glMatrixMode(GL2.GL_PROJECTION);
						gl.glLoadIdentity();
						gl.glFrustum(minX, maxX, minY, maxY, viewDepth, 100.0);
						gl.glMatrixMode(GL2.GL_MODELVIEW);
						gl.glLoadIdentity();
						// GL applies the last transform to vertices first: roll, then pitch, then
						// yaw turn the scene about its own origin, and only then is it moved by
						// pan and distance.
						if(useOrbit) {
							gl.glTranslated(panX, panY, distance);
							gl.glRotated(yaw, 1, 0, 0);
							gl.glRotated(pitch, 0, 1, 0);
							gl.glRotated(roll, 0, 0, 1);
						}
						else {
							glu.gluLookAt(eyePosition.x, eyePosition.y, eyePosition.z, targetPosition.x, targetPosition.y, targetPosition.z, upVector.x, upVector.y, upVector.z);
						}
						// Scale is applied after the camera transform, so it resizes the scene
						// about its origin rather than moving the camera.
						gl.glScaled(scale, scale, scale);

						float[] bg = background.getRGBComponents(null);
						gl.glClearColor(bg[0], bg[1], bg[2], bg[3]);
						gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
						// Grid and axes go out in a single GL_LINES batch; the color changes
						// inside it are allowed between vertices.
						gl.glBegin(GL.GL_LINES);
						if(showGrid) {
							gl.glColor3f(0.6f, 0.6f, 0.6f);
							// 21 lines each way, spaced 0.1 apart, cover the square from -1 to 1
							// on the y = 0 plane.
							for(int i = -10; i <= 10; i++) {
								gl.glVertex3d(i * 0.1, 0, -1);
								gl.glVertex3d(i * 0.1, 0, 1);
								gl.glVertex3d(-1, 0, i * 0.1);
								gl.glVertex3d(1, 0, i * 0.1);
							}
						}
						if(showAxes) {
							// Axis i is drawn from the origin to the unit point on that axis,
							// colored red for X, green for Y and blue for Z.
							for(int i = 0; i < 3; i++) {
								gl.glColor3f(i == 0 ? 1 : 0, i == 1 ? 1 : 0, i == 2 ? 1 : 0);
								gl.glVertex3d(0, 0, 0);
								gl.glVertex3d(i == 0 ? 1 : 0, i == 1 ? 1 : 0, i == 2 ? 1 : 0);
							}
						}
						gl.glEnd();
					}
	
					@Override
					public void reshape(GLAutoDrawable gLDrawable, int x, int y, int width, int height) {
						viewX = x;
						viewY = y;
						viewWidth = width;
						viewHeight = height;
						gLDrawable.getGL().glViewport(x, y, width, height);
					}
	
					@Override
					public void dispose(GLAutoDrawable gLDrawable) {
					}
				});

				MouseAdapter mouseAdapter = new MouseAdapter() {
					@Override
					public void mouseDragged(MouseEvent e) {
						// Drags reach this adapter through the motion listener; the camera mode
						// picks which handler interprets them.
						if(useOrbit) {
							handleMotion(e);
						}
						else {
							handleDrag(e);
						}
					}

					@Override
					public void mouseWheelMoved(MouseWheelEvent e) {
						try {
							handleWheel(e);
						}
						catch(NoninvertibleTransformException ex) {
							ex.printStackTrace();
						}
					}
				};
				canvas.addMouseMotionListener(mouseAdapter);
				canvas.addMouseWheelListener(mouseAdapter);
			}

		});

		if(init) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					openPropertyWindow();
				}
			});
		}
	}
	
	/**
	 * Moves the camera one step per wheel notch and writes the new values back into the matching
	 * properties, so the window shows them.
	 */
	private void handleWheel(MouseWheelEvent e) throws NoninvertibleTransformException {
		if(!useOrbit) {
			// The same offset is added to eye and target, so each notch slides the whole camera
			// 0.5 units along the line between them.
			int r = e.getWheelRotation();
			Vector3d pe = targetPosition.subtract(eyePosition).normalize().scale(-0.5 * r);
			eyePosition .add(pe);
			targetPosition.add(pe);
			
			targetXProperty.setValue(targetPosition.x);
			targetYProperty.setValue(targetPosition.y);
			targetZProperty.setValue(targetPosition.z);
		
			eyeXProperty.setValue(eyePosition.x);
			eyeYProperty.setValue(eyePosition.y);
			eyeZProperty.setValue(eyePosition.z);
		}
		else {
			// Dolly mode only changes the Z translation; one notch of +1 takes distance from -2.0
			// to -2.2.
			if(dollyMode) {
				distance -= (e.getWheelRotation() * 0.2f);
				
				distanceProperty.setValue(distance);
			}
			else {
				// move along the ray from the origin through the point under the cursor
				Point p = e.getPoint();
				// Example: 800x600 viewport at 0,0 with the cursor at 400,300 maps to (0, 0) at
				// the center of the near-plane rectangle. The Y term is flipped because AWT y
				// grows downward.
				EditPoint pnt = new EditPoint(
						minX + (maxX - minX) * (p.x - viewX) / viewWidth,
						minY + (maxY - minY) * (viewY + viewHeight - p.y) / viewHeight);
				Point3d wr = new Point3d(pnt.x, pnt.y, -viewDepth);
				Point3d wo = new Point3d(0,0,0);
			
				// Signed step length along the ray: 0.2 per notch times zoom, with the notch
				// count's sign giving the direction.
				double d = e.getWheelRotation() * 0.2f * zoom;
			
				// At the viewport center the ray is (0, 0, -0.1), which normalizes to (0, 0, -1).
				// A notch of +1 then changes only distance, by -0.2; off-center the step also
				// shifts pan toward the cursor.
				Vector3d dt = new Vector3d(wo, wr).normalize().scale(d);
				panX += dt.x;
				panY += dt.y;
				distance += dt.z;

				panXProperty.setValue(panX);
				panYProperty.setValue(panY);
				distanceProperty.setValue(distance);
			}
		}
		
		repaint(false);
	}

	/**
	 * Deferred repaints mark needsRepaint and hand canvas.repaint to ThreadHelper with a delay of
	 * 10, keyed on this viewer; others repaint at once.
	 */
	public void repaint(boolean deferred) {
		if(deferred) {
			needsRepaint = true;
		}
		
		if(deferred) {
			ThreadHelper.runLaterFor(10, this, new Runnable() {
				@Override
				public void run() {
					canvas.repaint();
				}
			});
		}
		else {
			canvas.repaint();
		}
	}

	/**
	 * Retries every 100 through ThreadHelper until the canvas has a frame, then creates the
	 * registry once and fills it; any throwable is only printed.
	 */
	private void openPropertyWindow() {
		try {
			Frame f = UtGui.getFrameOf(getCanvas());
			if(f == null) {
				// the canvas is not in a frame yet; try again later
				ThreadHelper.runLater(100, new Runnable() {
	
					@Override
					public void run() {
						openPropertyWindow();
					}
					
				});
			}
			else {
				// The registry is created only on the first successful pass and reused after that.
				if(propertyWindow == null) {
					propertyWindow = PropertyRegistry.create(f, "JOGL Property");
				}
				buildProperties(propertyWindow);
			}
		}
		catch(Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Fills the registry with display toggles, the field of view, the camera controls for the
	 * active mode and the scale. Every listener writes its field back and repaints.
	 */
	public void buildProperties(PropertyRegistry wnd) {
		if(wnd == null) return;

		// Additions are bracketed by setUpdating(true) and setUpdating(false), so the registry
		// knows the whole list is being rebuilt.
		wnd.setUpdating(true);
		wnd.add(new ActionProperty(i18n.Messages.get ( "DESI-0065" ), new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.loadProperties();
			}
		}));
		wnd.add(new ActionProperty(i18n.Messages.get ( "DESI-0066" ), new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.saveProperties();
			}
		}));

		wnd.add(new BooleanProperty(i18n.Messages.get ( "DESI-0067" ), showAxes, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.showAxes = (Boolean)event.getValue();
				repaint(false);
			}
		}));
		wnd.add(new BooleanProperty(i18n.Messages.get ( "DESI-0068" ), showGrid, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.showGrid = (Boolean)event.getValue();
				repaint(false);
			}
		}));
		wnd.add(new BooleanProperty( i18n.Messages.get ( "DESI-0069" ), dollyMode, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.dollyMode = (Boolean)event.getValue();
				repaint(false);
			}
		}));
		wnd.add(new NumericProperty(i18n.Messages.get ( "DESI-0070" ), fieldOfView, 1.0,180.0,  new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.fieldOfView = (Double)event.getValue();
				repaint(false);
			}
		}));
		// PropertyHelper contributes its own entries for the canvas and gets a callback that
		// repaints immediately.
		propertyHelper.addProperties(canvas, wnd, new Runnable() {
			@Override
			public void run() {
				repaint(false);
			}
		});
		wnd.add(new ColorProperty(i18n.Messages.get ( "DESI-0071" ), background, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.background = (EditColor)event.getValue();
				// The AWT background of the panel is kept in step with the GL clear color read in
				// display.
				JoglViewer.this.canvas.setBackground(JoglViewer.this.background);
				repaint(false);
			}
		}));
		wnd.add(new BooleanProperty(i18n.Messages.get ( "DESI-0072" ), showInfo, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.showInfo = (Boolean)event.getValue();
				repaint(false);
			}
		}));
	
		// Only one camera model's properties are listed, chosen by the static useOrbit flag at
		// build time.
		if(useOrbit) {
			wnd.add(panXProperty);
			wnd.add(panYProperty);
			wnd.add(distanceProperty);
			wnd.add(yawProperty);
			wnd.add(pitchProperty);
			wnd.add(rollProperty);
		}
		else {
			wnd.add(eyeXProperty);
			wnd.add(eyeYProperty);
			wnd.add(eyeZProperty);
			wnd.add(targetXProperty);
			wnd.add(targetYProperty);
			wnd.add(targetZProperty);
			wnd.add(upXProperty);
			wnd.add(upYProperty);
			wnd.add(upZProperty);
		}
		wnd.add(new BooleanProperty(i18n.Messages.get ( "DESI-0073" ), autoRepaint, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent event) {
				JoglViewer.this.autoRepaint = (Boolean)event.getValue();
				// Uses the deferred repaint path, unlike the other toggles.
				repaint(true);
			}
		}));
		
		wnd.add(scaleProperty);
		
		wnd.setUpdating(false);
	}

	/**
	 * Settings are stored under a fixed key plus "properties_" and the viewer name, so viewers
	 * sharing a name share saved values. Before the window exists propertyWindow is null, and the
	 * resulting exception is only printed.
	 */
	public void saveProperties() {
		try {
			propertyWindow.save("jp.lanlanex.design.jogl.SimpleJoglViewer2", "properties_" + viewerName);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadProperties() {
		try {
			propertyWindow.load("jp.lanlanex.design.jogl.SimpleJoglViewer2", "properties_" + viewerName);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a viewer named "Node3D", puts its canvas into an 800x600 frame and shows it; the node
	 * argument is not read here.
	 */
	public static JoglViewer createViewer(INode3D node) {
		JoglViewer view = new JoglViewer("Node3D") {
			
		};
		JFrame frame = SwingUtil.createFrame("jp.lanlanex.design.jogl.SimpleJoglViewer2", "Node3D", 800, 600, true);
		frame.getContentPane().add(view.getCanvas());
		frame.setVisible(true);
		
		return view;
		
	}

	public GLJPanel getCanvas() {
		return canvas;
	}

	/**
	 * Look-at drag handler. Button 1 orbits the eye around the target, any other button rolls the
	 * up vector, and Control or a held space bar pans instead.
	 */
	private void handleDrag(MouseEvent e) {
		this.mouseHelper.update(e);
		// With invertDrag true, invert simply equals the modifier state. With invertDrag false,
		// the result is negated.
		boolean invert = this.mouseHelper.modifierState.isActive() ^ !invertDrag;

		if(!e.isControlDown() && !UtGui.isKeyPressed(KeyEvent.VK_SPACE)) {
			if(mouseHelper.buttonState.getButton() == MouseEvent.BUTTON1) {
				if(invert) { 
					accumX += this.mouseHelper.getDy();
					accumY += this.mouseHelper.getDx();
				}
				else {
					double dx = mouseHelper.getDx();
					double dy = mouseHelper.getDy();
					// Rotation of the eye around the target
					targetPosition.subtract(eyePosition);
			
					// Moves the target to the origin, applies the two rotations, and moves it
					// back, so the eye turns about the target rather than the world origin.
					Transform3d eyeRotation = new Transform3d();
					eyeRotation.translate(targetPosition);
					eyeRotation.rotateZ(-dx);
					eyeRotation.rotateY(-dy);
					eyeRotation.translate(targetPosition.scaled(-1));

					eyeRotation.transform(eyePosition, eyePosition);
					
					// The up vector is a direction, so it gets the same rotations without the
					// translations.
					Transform3d upRotation = new Transform3d();
					upRotation.rotateZ(-dx);
					upRotation.rotateY(-dy);
					upRotation.transform(upVector, upVector);
					
					eyeXProperty.setValue(eyePosition.x);
					eyeYProperty.setValue(eyePosition.y);
					eyeZProperty.setValue(eyePosition.z);

					upXProperty.setValue(upVector.x);
					upYProperty.setValue(upVector.y);
					upZProperty.setValue(upVector.z);
				}
			}
			else {
				if(invert) {
					accumX += this.mouseHelper.getDy();
					accumZ += this.mouseHelper.getDx();
				}
				else {
					// Rotation of the up vector around the viewing direction
					double dx = mouseHelper.getDx();
					double dy = mouseHelper.getDy();
					
					// The rotation axis is the normalized eye-to-target direction, so turning the
					// up vector about it tilts the picture without moving the eye.
					Vector3d z = targetPosition.subtract(eyePosition).normalize();
					Transform3d r = new Transform3d();
					r.rotate(-dx, z);
					
					r.transform(upVector, upVector);
					
					upXProperty.setValue(upVector.x);
					upYProperty.setValue(upVector.y);
					upZProperty.setValue(upVector.z);
				}
			}
		}
		else {
			// Pan
			double sp = 0.002f * zoom;
			// Only the eye moves here and the target stays put, so the view direction also
			// changes. Example: a 50 pixel drag at zoom 1 moves the eye 0.1 units.
			eyePosition.x += sp * this.mouseHelper.getDx();
			eyePosition.y += sp * this.mouseHelper.getDy();
			
			eyeXProperty.setValue(eyePosition.x);
			eyeYProperty.setValue(eyePosition.y);
		}
		
		repaint(false);
	}
	
	/**
	 * Orbit-mode drag handler with the same button and key rules as handleDrag, but it edits the
	 * angles and pan instead of vectors.
	 */
	final void handleMotion(MouseEvent e) {
		this.mouseHelper.update(e);
		
		boolean invert = this.mouseHelper.modifierState.isActive() ^ !invertDrag;
		if(!e.isControlDown() && !UtGui.isKeyPressed(KeyEvent.VK_SPACE)) {
			if(mouseHelper.buttonState.getButton() == MouseEvent.BUTTON1) {
				if(invert) {
					accumX += this.mouseHelper.getDy();
					accumY += this.mouseHelper.getDx();
				}
				else {
					// Rotation
					yaw += this.mouseHelper.getDy();
					pitch += this.mouseHelper.getDx();
					
					yawProperty.setValue(yaw);
					pitchProperty.setValue(pitch);
				}
			}
			else {
				if(invert) {
					accumX += this.mouseHelper.getDy();
					accumZ += this.mouseHelper.getDx();
				}
				else {
					yaw += this.mouseHelper.getDy();
					roll += this.mouseHelper.getDx();
					
					yawProperty.setValue(yaw);
					rollProperty.setValue(roll);
				}
			}
		}
		else {
			// Pan
			double sp = 0.002f * zoom;
			panX += sp * this.mouseHelper.getDx();
			// Subtracted because screen y grows downward while GL y grows upward. Example:
			// dragging 100 pixels up raises panY by 0.2.
			panY -= sp * this.mouseHelper.getDy();

			panXProperty.setValue(panX);
			panYProperty.setValue(panY);
		}
		
		repaint(false);
	}
	
	/**
	 * Field initializers run in textual order, so these properties must stay after eyePosition,
	 * targetPosition and upVector, or reading their components would hit null. They also run
	 * before the constructor body, so each property starts from its field's initializer value.
	 */
	NumericProperty eyeXProperty = new NumericProperty(i18n.Messages.get ( "DESI-0074" ), eyePosition.x, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				eyePosition.x = (Double)e.getValue();
				repaint(false);
			}
        }
	);
	NumericProperty eyeYProperty = new NumericProperty(i18n.Messages.get ( "DESI-0075" ), eyePosition.y, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				eyePosition.y = (Double)e.getValue();
				repaint(false);
			}
        }
	);
	NumericProperty eyeZProperty = new NumericProperty(i18n.Messages.get ( "DESI-0076" ), eyePosition.z, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				eyePosition.z = (Double)e.getValue();
				repaint(false);
			}
        }
	);
	NumericProperty targetXProperty = new NumericProperty(i18n.Messages.get ( "DESI-0077" ), targetPosition.x, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				targetPosition.x = (Double)e.getValue();
				repaint(false);
			}
        }
	);
	NumericProperty targetYProperty = new NumericProperty(i18n.Messages.get ( "DESI-0078" ), targetPosition.y, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				targetPosition.y = (Double)e.getValue();
				repaint(false);
			}
        }
	);
	NumericProperty targetZProperty = new NumericProperty(i18n.Messages.get ( "DESI-0079" ), targetPosition.z, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				targetPosition.z = (Double)e.getValue();
				repaint(false);
			}
	    }
	);
	NumericProperty panXProperty = new NumericProperty(i18n.Messages.get ( "DESI-0080" ), panX, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				panX = (Double)e.getValue();
				repaint(false);
			}
	    }
	);
	NumericProperty panYProperty = new NumericProperty(i18n.Messages.get ( "DESI-0081" ), panY, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				panY = (Double)e.getValue();
				repaint(false);
			}
	    }
	);
	NumericProperty distanceProperty = new NumericProperty(i18n.Messages.get ( "DESI-0082" ), distance, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				distance = (Double)e.getValue();
				repaint(false);
			}
	    }
	);
	/**
	 * Out-of-range values are shifted by one turn and pushed back into the property; for example
	 * 190 becomes -170.
	 */
	NumericProperty yawProperty = new NumericProperty(i18n.Messages.get ( "DESI-0083" ), yaw, -180.0, 180.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				yaw = (Double)e.getValue();
				if(yaw < -180 || yaw > 180) {
					yaw += (yaw < 0 ? 360 : -360);
					yawProperty.setValue(new Double(yaw));
				}
				repaint(false);
			}
	    }
	);
	NumericProperty pitchProperty = new NumericProperty(i18n.Messages.get ( "DESI-0084" ), pitch, -180.0, 180.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				pitch = (Double)e.getValue();
				if(pitch < -180 || pitch > 180) {
					pitch += (pitch < 0 ? 360 : -360);
					pitchProperty.setValue(new Double(pitch));
				}
				repaint(false);
			}
	    }
	);
	NumericProperty rollProperty = new NumericProperty(i18n.Messages.get ( "DESI-0085" ), roll, -180.0, 180.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				roll = (Double)e.getValue();
				if(roll < -180 || roll > 180) {
					roll += (roll < 0 ? 360 : -360);
					rollProperty.setValue(new Double(roll));
				}
				repaint(false);
			}
	    }
	);
	NumericProperty upXProperty = new NumericProperty(i18n.Messages.get ( "DESI-0086" ), upVector.x, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				upVector.x = (Double)e.getValue();
				repaint(false);
			}
	    }
	);
	NumericProperty upYProperty = new NumericProperty(i18n.Messages.get ( "DESI-0087" ), upVector.y, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				upVector.y = (Double)e.getValue();
				repaint(false);
			}
	    }
	);
	NumericProperty upZProperty = new NumericProperty(i18n.Messages.get ( "DESI-0088" ), upVector.z, -2.0, 2.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				upVector.z = (Double)e.getValue();
				repaint(false);
			}
	    }
	);
	/**
	 * The allowed range includes negatives; a negative scale mirrors the scene through its origin.
	 */
	NumericProperty scaleProperty = new NumericProperty(i18n.Messages.get ( "DESI-0089" ), scale, -10.0, 10.0, new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				scale = (Double)e.getValue();
				repaint(false);
			}
	    }
	);
}
