package zamani.metafy.core.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * The Class ImageScalingPanel provides a modified JPanel class for the displaying and scaling of images
 */
public class ImageScalingPanel extends JPanel {
	
	private static final long serialVersionUID = -5273136842728502016L;
	/** The image. */
	BufferedImage image;
	
	/** The scale. */
	double scale;
	
	/** The zoom increment. */
	double zoomInc;
	
	/** The best fit toggle. */
	boolean bestFit = false;
	
	/** The best fit dimension */
	Dimension bestFitDimension;
	
	/**
	 * Instantiates a new image scaling panel.
	 */
	public ImageScalingPanel() {
		// Scale 1.0 draws the image at its own pixel size. Each zoom step changes the scale by
		// 0.01.
		scale = 1.0;
		zoomInc = 0.01;
		setBackground(Color.white);
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		//Draw the component
		if(image != null){
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		int w = getWidth();
		int h = getHeight();
		double imageWidth = scale * image.getWidth();
		double imageHeight = scale * image.getHeight();
		// Centres the image. When the scaled image is larger than the panel, x or y goes negative
		// and the overflow is split evenly. For example, a 400 wide panel with a 600 wide image at
		// 0.5 gives x = (400 - 300) / 2 = 50.
		double x = (w - imageWidth) / 2;
		double y = (h - imageHeight) / 2;
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		at.scale(scale, scale);
		g2.drawRenderedImage(image, at);

		}else {
			super.paintComponent(g);
			setBackground(Color.white);
		}
	}
	 
	/**
	 * Calculates the best fit  for the current image based on size constraints of the dimension
	 */
	public void calculateBestFitScale(){
		// Both image and bestFitDimension must be set before this is called. The scales are worked
		// out from the image's own size, so a zoom in place beforehand makes no difference.
		double imageWidth = image.getWidth();
        double imageHeight = image.getHeight();
        int index = 0;
        // Adjust the scale according to the bounds of the panel. First adjust image size to width, then height, then both,
        // then keep lowering the scale till the image fits.
        while (scale * image.getWidth() >= bestFitDimension.getWidth() || scale * image.getHeight() >= bestFitDimension.getHeight()) {
        	if(index == 0){
        		scale = bestFitDimension.getWidth() / imageWidth;
        	} else if(index == 1){
        		scale = bestFitDimension.getHeight() / imageHeight;
        	} else if(index == 2){
        		scale = Math.min(bestFitDimension.getWidth() / imageWidth, bestFitDimension.getHeight() / imageHeight);
        	} else {
        		scale = scale -0.01;
        	}
            index++;
        }
	}
	
	
	/**
	 * Sets the scale of the image according the new zoom increment.
	 *
	 * @param x the new scale
	 */
	public void setScale(int x){
	 // x = 1 zooms in by one step and x = -1 zooms out by one step.
	 scale += x * zoomInc;
	 // Set the scaling factor lower and upper bounds.
	 if (scale > 1){
		 scale = 1;
	 }
	 if (scale <= 0){
		 scale = 0.05;
	 }
	 // revalidate makes the enclosing scroll pane read the new preferred size again.
	 revalidate();
	 repaint();
	 }
 
	/**
	 * Gets the preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		 // The preferred size is the scaled image size, so scroll bars match what is drawn. An
		 // empty panel asks for 100 x 100.
		 if (image != null){
		 int w = (int) (scale * image.getWidth());
		 int h = (int) (scale * image.getHeight());
		 return new Dimension(w,h);}
		 else {
		 return new Dimension(100,100);}
	}
	
	/**
	 * Gets the size of the panel.
	 *
	 * @return the size of panel
	 */
	public Dimension getSizeOfPanel(){
		return this.getSize();
	}
	
	/**
	 * Sets the image to normal size
	 */
	public void setNormalSize(){
		scale = 1;
		revalidate();
		repaint();
	}
	
	
	/**
	 * Sets the best fit of the image.
	 *
	 * @param bestFit the best fit is set to bestFit
	 * @param d the dimension it is fit to.
	 */
	public void setBestFit(boolean bestFit,Dimension d){
		// The target dimension has to be stored before the calculation, because the calculation
		// reads it.
		bestFitDimension = d;
		this.bestFit = bestFit;
		calculateBestFitScale();
		revalidate();
		repaint();
	}
	
	
	/**
	 * Sets the image of the panel
	 *
	 * @param tempImage the image to set too.
	 */
	public void setImage(BufferedImage tempImage){
		// The current scale is kept, so a new image is shown at whatever zoom was in use.
		image = tempImage;
		revalidate();
		repaint();
	}
	
	/**
	 * Reset panel.
	 */
	public void resetPanel(){
		image = null;
		setBackground(Color.white);
		// Clearing the panel also resets the zoom, so the next image starts at full size.
		scale = 1.0;
		revalidate();
		repaint();
	}
	
	/**
	 * Checks if is panel is empty. 
	 *
	 * @return true, if is panel empty
	 */
	
	public boolean isPanelEmpty(){
		if(image == null)
		{
		return true;
		}
		return false;
	}
	 
}
