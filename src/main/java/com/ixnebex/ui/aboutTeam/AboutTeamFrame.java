/*
 * A dialog filled with one black panel that animates a list of image icons, drifting and resizing
 * them. Each constructor stores the names before buildControls, because the panel's constructor
 * reads them to load the icons. It then adds listeners and fixes the size at 800 by 800. Opening
 * the window starts a 66 ms Swing timer whose ticks repaint, and each paint advances every image's
 * position and scale.
 */
package com.ixnebex.ui.aboutTeam;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.Timer;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class AboutTeamFrame extends RmaJDialog
{
	private HeadSpin      _spinPanel;
	private List<String>  _imageNames;

	public AboutTeamFrame(Frame parent, boolean modal, List<String> imageNames) {
		super(parent, modal);
		_imageNames = imageNames;
		buildControls();
		addListeners();
		pack();
		// Called after pack, so the fixed 800 by 800 size replaces the packed size.
		setSize(800, 800);
	}

	public AboutTeamFrame(Dialog parent, boolean modal, List<String> imageNames) {
		super(parent, modal);
		_imageNames = imageNames;
		buildControls();
		addListeners();
		pack();
		setSize(800, 800);
	}

	public AboutTeamFrame(Dialog parent, boolean modal, String[] imageNames) {
		super(parent, modal);
		_imageNames = Arrays.asList(imageNames);
		buildControls();
		addListeners();
		pack();
		setSize(800, 800);
	}

	public AboutTeamFrame(Frame parent, boolean modal, String[] imageNames) {
		super(parent, modal);
		_imageNames = Arrays.asList(imageNames);
		buildControls();
		addListeners();
		pack();
		setSize(800, 800);
	}

	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		_spinPanel = new HeadSpin();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_spinPanel, gbc);
	}

	protected void addListeners() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// go builds a fresh timer; this handler runs on the first opening, and later
				// showings reuse that timer through componentShown.
				_spinPanel.go();
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// A dialog shown again restarts the timer that stopped while it was hidden.
				if (_spinPanel.animator != null) {
					_spinPanel.animator.start();
				}
			}
		});
	}
	
	
	/**
	 * Animates the images, moving and scaling them around the panel.
	 */	
	class HeadSpin
	extends JComponent
	implements ActionListener
	{
		/**
		 * Stays null until go runs, which is why componentShown checks it.
		 */
		Timer      animator;
 		ImageIcon icon[];
 		int tmpScale;
		double     x[], y[], scale[];
		int        xh[], yh[];

 		public HeadSpin() {
			setBackground(Color.BLACK);
			// With null names the arrays stay null, and paint then only fills the background.
			if (_imageNames == null) {
				return;
			}
 			int size = _imageNames.size();
			x   = new double[size];
			y   = new double[size];
			xh  = new int[size];
			yh  = new int[size];
			scale = new double[size];
 			icon  = new ImageIcon[size];
 			for (int i = 0; i < size; i++) {
 				icon[i] = RmaImage.getImageIcon(_imageNames.get(i));
 			}
		}

		public void go() {
			animator = new Timer(66, this);
			animator.start();
		}

		public void paint(Graphics g) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
 			if (icon == null) {
 				return;
 			}

			for (int i = 0; i < icon.length; i++) {
				// Image i stays hidden until its phase passes 3*i, gaining 0.05 per paint, so each
				// later image waits roughly 60 more paints than the one before it.
				if (x[i] > 3*i) {// stagger the loading of the images
					nudge(i);
					squish(g, icon[i], xh[i], yh[i], scale[i]);
				} else {
					 x[i] += .05;
					 y[i] += .05;
				}
 			}
		}

		Random rand = new Random();
		public void nudge(int i) {
			 // Random steps average about 0.057 for x and 0.092 for y, so the two sine phases
			 // drift apart and paths vary.
			 x[i] += rand.nextInt(1000)/8756.0;
			 y[i] += rand.nextInt(1000)/5432.0;
			 // Scale is cut to tenths of |sin x|; for example x = 1.0 gives sin 0.841, then 8,
			 // then 0.8, and scale 0 draws nothing.
			 int tmpScale = (int) (Math.abs(Math.sin(x[i]))*10);
			 scale[i] = tmpScale / 10.0;
			// At width 800 nudgeX is 320, so xh, the image's top-left corner, swings between 0 and
			// 640.
			int nudgeX = (int) (getWidth()/2.0*.8);
			int nudgeY = (int) (getHeight()/2.0*.6);
			xh[i]  = (int) (Math.sin(x[i])*nudgeX) + nudgeX;
			yh[i]  = (int) (Math.sin(y[i])*nudgeY) + nudgeY;
 		}

		public void squish(Graphics g, ImageIcon icon, int x, int y,
			double scale) {
			if (isVisible()) {
				g.drawImage(icon.getImage(), x, y,
				   (int) (icon.getIconWidth()*scale),
				   (int) (icon.getIconHeight() *scale), this);
			}
		}

		public void actionPerformed(ActionEvent e) {
			// isShowing turns false once the dialog is hidden, which is when the timer must stop.
			if (isShowing()) {
				repaint();
			} else {
				// The timer stops itself once the dialog is hidden, so a closed dialog no longer
				// repaints.
				animator.stop();
			}
		}
	}
}
