package zamani.metafy.core.utility;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads image files for the image viewer.
 */
public class ImageLoader {

	//method to read the image file at the given path
	public BufferedImage load(String path) throws IOException {
		return ImageIO.read(new File(path));
	}
}
