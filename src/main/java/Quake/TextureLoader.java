package Quake;

import javax.microedition.lcdui.Image;

public class TextureLoader {
	private Image texture;
	
	public TextureLoader(){
		
	}

	/**
	 * A failed load returns null, not the last loaded image.
	 */
	public Image loadTexture(String texturefile){
		try{
			texture = Image.createImage(texturefile);
		}
			catch(Exception e){
			System.out.println("Erroor load texture !"+e+texturefile);
			return null;
		}
		return texture;
	}
}
