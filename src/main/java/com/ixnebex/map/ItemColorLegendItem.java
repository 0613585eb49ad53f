/*
 * Map legend item that shows a bold title turned to read bottom-to-top along its left side and, to
 * its right, a list of name-and-color rows drawn by a JList with a color-swatch renderer. draw
 * paints the whole legend into a cached image and rebuilds it only when the item is dirty or no
 * image exists yet. paintContour does the layout, giving the list the space left after the title
 * column. getPreferredSize uses the same margins, so the requested size fits both parts.
 */
package com.ixnebex.map;

import com.ixnebex.model.NameColorPair;

import hec.map.AbstractLegendItem;
import hec.map.MapScale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import rma.swing.ColorIcon;
import rma.swing.list.RmaListModel;

public class ItemColorLegendItem extends AbstractLegendItem
{
    static final int	RIGHT_MARGIN = 5;
    static final int	LEFT_MARGIN = 5;
    static final int	TOP_MARGIN = 5;
    static final int	BOTTOM_MARGIN = 5;
    static final int        TITLE_LIST_SPACER = RIGHT_MARGIN;
    static final int        COLOR_ICON_WIDTH = 25;
    BufferedImage           _legendImage = null;

    /**
     * Sized with setBounds and painted by hand in paintContour rather than laid out by a
     * container.
     */
    JList _itemList;
    ColorRenderer	_colorRenderer;

    public ItemColorLegendItem()
    {
		super();

        
		_itemList = new JList(new RmaListModel(true));
		_colorRenderer = new ColorRenderer();
		_colorRenderer.setIconWidth(COLOR_ICON_WIDTH);

		_itemList.setCellRenderer(_colorRenderer);
		_itemList.setBorder(null);
    }

	/**
	 * Width is the title column (the bold line height), a 2-pixel pad and the list's preferred
	 * width plus margins. Height is the taller of the list and the title's length, since the title
	 * runs vertically. E.g. line height 15, list 100 by 80, title 60 wide gives width
	 * 5+15+2+5+100+5 = 132 and height 5+5+2+80 = 92.
	 */
	public Dimension	getPreferredSize()
	{
		Dimension d = new Dimension();

		// Get Title Font used
		Font baseFont = getFont();
		getFontMetrics(baseFont);

		Font boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
		FontMetrics boldFontMetrics = getFontMetrics(boldFont);

		int TITLE_WIDTH = boldFontMetrics.getHeight();

		String title = getLegendTitle();
		int TITLE_LENGTH = (title != null) ? boldFontMetrics.stringWidth(title) : 0;

		Dimension listPrefSize = _itemList.getPreferredSize();

		int width = RIGHT_MARGIN + TITLE_WIDTH + 2 +
			RIGHT_MARGIN + listPrefSize.width + LEFT_MARGIN;

		int height = TOP_MARGIN + BOTTOM_MARGIN + 2 + ((listPrefSize.height > TITLE_LENGTH) ? listPrefSize.height : TITLE_LENGTH);

		d.width = width;
		d.height = height;

		return d;
	}

	/**
	 * A null array keeps whatever model the list already has; otherwise the list gets a new model
	 * over the array.
	 */
	public void setColorItemList(NameColorPair[] itemColors)
	{
		_itemList.removeAll();
		if (itemColors == null)
		{
			return;
		}

		ListModel model = new RmaListModel(true, itemColors);
		_itemList.setModel(model);
	}

	/**
	 * The cast holds as long as the model came from the constructor or setColorItemList, which
	 * both install an RmaListModel.
	 */
	public void addColorItem(NameColorPair colorPair)
	{
		((RmaListModel)_itemList.getModel()).addElement(colorPair);
	}

	public int getColorItemCount()
	{
		return _itemList.getModel().getSize();
	}

    public void draw(Graphics g, MapScale scl)
    {
        Graphics2D g2 = (Graphics2D)g.create();

        // While the item has no area, nothing is drawn and the cache is not rebuilt.
        if ((getWidth() == 0) || (getHeight() == 0))
        {
            g2.dispose();
            return;
        }
        
        // Rebuilding clears the dirty flag, so later calls reuse the image until the item is
        // marked dirty again.
        if (isDirty() || (_legendImage == null))
        {
            _legendImage = g2.getDeviceConfiguration().createCompatibleImage(getWidth(), getHeight());

            Graphics2D imagesGfx = (Graphics2D)_legendImage.getGraphics();
            imagesGfx.setColor(Color.WHITE);
            // The painting code works in the item's absolute _x,_y coordinates; shifting by
            // -_x,-_y maps that corner to the image origin.
            imagesGfx.translate(-_x,-_y);
            imagesGfx.fillRect(_x,_y,_width-1, _height-1);

            paintContour(imagesGfx);
            drawBorder(imagesGfx);
            imagesGfx.dispose();

            _dirty = false;
	}

        // Paint the cached legend image
        g2.drawImage(_legendImage, _x, _y, _legendImage.getWidth(), _legendImage.getHeight(), null);
        
        g2.dispose();
    }
    
    private void paintContour(Graphics g)
    {
        Graphics g2 = g.create();
        
        g2.setColor(Color.WHITE);
        g2.fillRect(_x, _y, _width-1, _height-1);

        // Draw title
        Font baseFont = g.getFont();
        FontMetrics fm = g.getFontMetrics(baseFont);

        Font boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
        FontMetrics boldFontMetrics = g.getFontMetrics(boldFont);
        
        int TITLE_WIDTH = boldFontMetrics.getHeight();
        
        // A rotation of 3π/2 makes text run upward from its baseline start point.
        AffineTransform rotate = AffineTransform.getRotateInstance(3.0 * Math.PI / 2.0);

        Font ROTATED_FONT = boldFont.deriveFont(rotate);

        String title = getLegendTitle();
        // A null legend title is treated as zero length, as in getPreferredSize.
        int TITLE_LENGTH = (title != null) ? boldFontMetrics.stringWidth(title) : 0;


        g.setFont(ROTATED_FONT);
        // Starting the baseline half the title length below the middle centers the upward text.
        // E.g. _y 0, height 100 and length 60 give y 80, so the text spans from 80 up to 20.
        int TITLE_Y_LOCATION = _y + _height/2 + TITLE_LENGTH/2;
        // With the text rotated, the ascent lies to the left of the baseline, so adding it keeps
        // the glyphs inside the margin column.
        int TITLE_X_LOCATION = _x + RIGHT_MARGIN + boldFontMetrics.getAscent();

        g.setColor(Color.black);

        if (title != null)
        {
            g.drawString(title, TITLE_X_LOCATION, TITLE_Y_LOCATION);
        }

        g.setFont(baseFont);

        ListModel model = _itemList.getModel();
        int size = model.getSize();

        NameColorPair ncp;
        
        String name;
        int length;
        int  widestLabel = -1;

        for (int i = 0; i < size; ++i)
        {
            ncp = (NameColorPair)model.getElementAt(i);
            name = ncp.getName();
            if (name == null)
            {
                continue;
            }
            length = fm.stringWidth(name);
            if (length > widestLabel)
            {
                widestLabel = length;
            }
        }

        // The list starts after the margin, the title column and the spacer, and takes the
        // remaining width and the full inner height.
        int LIST_START_X_LOC = _x + RIGHT_MARGIN + TITLE_WIDTH + TITLE_LIST_SPACER;
        int LIST_START_Y_LOC = _y + TOP_MARGIN;
        int LIST_HEIGHT = _height - TOP_MARGIN - BOTTOM_MARGIN;
        int LIST_WIDTH = _width - RIGHT_MARGIN - LEFT_MARGIN - TITLE_WIDTH - TITLE_LIST_SPACER;

        _itemList.setBounds(LIST_START_X_LOC, LIST_START_Y_LOC, LIST_WIDTH, LIST_HEIGHT);
        // JList.paint draws from its own origin, so the graphics is shifted to the list's position
        // and shifted back afterwards.
        g2.translate(LIST_START_X_LOC, LIST_START_Y_LOC);
        _itemList.paint(g2);
        g2.translate(-LIST_START_X_LOC, -LIST_START_Y_LOC);

        drawBorder(g2);
        g2.dispose();
    }
    
    /**
     * One label is reused for every row; each call only swaps the icon color and the text.
     */
    private class ColorRenderer	extends	JLabel
    implements ListCellRenderer
    {
		private ColorIcon               icon = new ColorIcon();

		public ColorRenderer()
        {
                setOpaque(true);
                setIcon(icon);
		}

		/**
		 * Override from interface ListCellRenderer
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
		{
            // Every list element must be a NameColorPair or this cast fails.
            NameColorPair	ncp = (NameColorPair)value;
			icon.setColor(ncp.getColor());
			setText(ncp.getName());

			// Selection and focus are ignored, so rows always use the list's own colors.
			setForeground(list.getForeground());
			setBackground(list.getBackground());

			return this;
		}

		public void	setIconWidth(int width)
		{
			icon.setIconWidth(width);
		}
    }
        
}
