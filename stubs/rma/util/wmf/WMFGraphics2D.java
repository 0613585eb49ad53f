/*
 * Stand-in for the absent rma.util.wmf.WMFGraphics2D: a Graphics2D whose drawing goes into the
 * picture of a WMF metafile (a width x height image cleared to the background colour, drawn with
 * the foreground colour), which WMF.writePlaceableWMF then writes out.
 */
package rma.util.wmf;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

public class WMFGraphics2D extends Graphics2D
{
	private final Graphics2D _g;

	public WMFGraphics2D(WMF wmf, int width, int height, Color foreground, Color background)
	{
		BufferedImage picture = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		_g = picture.createGraphics();
		_g.setBackground(background != null ? background : Color.white);
		_g.clearRect(0, 0, picture.getWidth(), picture.getHeight());
		_g.setColor(foreground != null ? foreground : Color.black);
		_g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (wmf != null)
		{
			wmf.setPicture(picture);
		}
	}

	@Override
	public Graphics create()
	{
		return _g.create();
	}

	@Override
	public void translate(int x, int y)
	{
		_g.translate(x, y);
	}

	@Override
	public Color getColor()
	{
		return _g.getColor();
	}

	@Override
	public void setColor(Color c)
	{
		_g.setColor(c);
	}

	@Override
	public void setPaintMode()
	{
		_g.setPaintMode();
	}

	@Override
	public void setXORMode(Color c)
	{
		_g.setXORMode(c);
	}

	@Override
	public Font getFont()
	{
		return _g.getFont();
	}

	@Override
	public void setFont(Font f)
	{
		_g.setFont(f);
	}

	@Override
	public FontMetrics getFontMetrics(Font f)
	{
		return _g.getFontMetrics(f);
	}

	@Override
	public Rectangle getClipBounds()
	{
		return _g.getClipBounds();
	}

	@Override
	public void clipRect(int x, int y, int w, int h)
	{
		_g.clipRect(x, y, w, h);
	}

	@Override
	public void setClip(int x, int y, int w, int h)
	{
		_g.setClip(x, y, w, h);
	}

	@Override
	public Shape getClip()
	{
		return _g.getClip();
	}

	@Override
	public void setClip(Shape s)
	{
		_g.setClip(s);
	}

	@Override
	public void copyArea(int x, int y, int w, int h, int dx, int dy)
	{
		_g.copyArea(x, y, w, h, dx, dy);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		_g.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void fillRect(int x, int y, int w, int h)
	{
		_g.fillRect(x, y, w, h);
	}

	@Override
	public void clearRect(int x, int y, int w, int h)
	{
		_g.clearRect(x, y, w, h);
	}

	@Override
	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah)
	{
		_g.drawRoundRect(x, y, w, h, aw, ah);
	}

	@Override
	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah)
	{
		_g.fillRoundRect(x, y, w, h, aw, ah);
	}

	@Override
	public void drawOval(int x, int y, int w, int h)
	{
		_g.drawOval(x, y, w, h);
	}

	@Override
	public void fillOval(int x, int y, int w, int h)
	{
		_g.fillOval(x, y, w, h);
	}

	@Override
	public void drawArc(int x, int y, int w, int h, int sa, int aa)
	{
		_g.drawArc(x, y, w, h, sa, aa);
	}

	@Override
	public void fillArc(int x, int y, int w, int h, int sa, int aa)
	{
		_g.fillArc(x, y, w, h, sa, aa);
	}

	@Override
	public void drawPolyline(int[] xs, int[] ys, int n)
	{
		_g.drawPolyline(xs, ys, n);
	}

	@Override
	public void drawPolygon(int[] xs, int[] ys, int n)
	{
		_g.drawPolygon(xs, ys, n);
	}

	@Override
	public void fillPolygon(int[] xs, int[] ys, int n)
	{
		_g.fillPolygon(xs, ys, n);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver o)
	{
		return _g.drawImage(img, x, y, o);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver o)
	{
		return _g.drawImage(img, x, y, w, h, o);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver o)
	{
		return _g.drawImage(img, x, y, bg, o);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver o)
	{
		return _g.drawImage(img, x, y, w, h, bg, o);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver o)
	{
		return _g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, o);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver o)
	{
		return _g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bg, o);
	}

	@Override
	public void dispose()
	{
		// the picture itself stays with the metafile
		_g.dispose();
	}

	@Override
	public void draw(Shape s)
	{
		_g.draw(s);
	}

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver o)
	{
		return _g.drawImage(img, xform, o);
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
	{
		_g.drawImage(img, op, x, y);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform)
	{
		_g.drawRenderedImage(img, xform);
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform)
	{
		_g.drawRenderableImage(img, xform);
	}

	@Override
	public void drawString(String s, int x, int y)
	{
		_g.drawString(s, x, y);
	}

	@Override
	public void drawString(String s, float x, float y)
	{
		_g.drawString(s, x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator it, int x, int y)
	{
		_g.drawString(it, x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator it, float x, float y)
	{
		_g.drawString(it, x, y);
	}

	@Override
	public void drawGlyphVector(GlyphVector gv, float x, float y)
	{
		_g.drawGlyphVector(gv, x, y);
	}

	@Override
	public void fill(Shape s)
	{
		_g.fill(s);
	}

	@Override
	public boolean hit(Rectangle r, Shape s, boolean onStroke)
	{
		return _g.hit(r, s, onStroke);
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration()
	{
		return _g.getDeviceConfiguration();
	}

	@Override
	public void setComposite(Composite c)
	{
		_g.setComposite(c);
	}

	@Override
	public void setPaint(Paint p)
	{
		_g.setPaint(p);
	}

	@Override
	public void setStroke(Stroke s)
	{
		_g.setStroke(s);
	}

	@Override
	public void setRenderingHint(RenderingHints.Key k, Object v)
	{
		_g.setRenderingHint(k, v);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key k)
	{
		return _g.getRenderingHint(k);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints)
	{
		_g.setRenderingHints(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints)
	{
		_g.addRenderingHints(hints);
	}

	@Override
	public RenderingHints getRenderingHints()
	{
		return _g.getRenderingHints();
	}

	@Override
	public void translate(double tx, double ty)
	{
		_g.translate(tx, ty);
	}

	@Override
	public void rotate(double theta)
	{
		_g.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y)
	{
		_g.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy)
	{
		_g.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy)
	{
		_g.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform t)
	{
		_g.transform(t);
	}

	@Override
	public void setTransform(AffineTransform t)
	{
		_g.setTransform(t);
	}

	@Override
	public AffineTransform getTransform()
	{
		return _g.getTransform();
	}

	@Override
	public Paint getPaint()
	{
		return _g.getPaint();
	}

	@Override
	public Composite getComposite()
	{
		return _g.getComposite();
	}

	@Override
	public void setBackground(Color c)
	{
		_g.setBackground(c);
	}

	@Override
	public Color getBackground()
	{
		return _g.getBackground();
	}

	@Override
	public Stroke getStroke()
	{
		return _g.getStroke();
	}

	@Override
	public void clip(Shape s)
	{
		_g.clip(s);
	}

	@Override
	public FontRenderContext getFontRenderContext()
	{
		return _g.getFontRenderContext();
	}
}
