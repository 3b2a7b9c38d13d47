package Quake;

import javax.microedition.lcdui.Image;

public class TextureLoader {
	private Image texture;
	
	public TextureLoader(){
		
	}

	/**
	 * The field is reused, so a failed load returns the last loaded image, or null.
	 */
	public Image loadTexture(String texturefile){
		try{
			texture = Image.createImage(texturefile);
		}
			catch(Exception e){
			System.out.println("Erroor load texture !"+e+texturefile);
		}
		return texture;
	}
}
