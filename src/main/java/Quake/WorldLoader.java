package Quake;

import java.io.IOException;

import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

public class WorldLoader {
	private World world;
	
	public WorldLoader(){
		
	}
	
	/**
	 * Returns the first World among the loaded objects, or null when the file cannot be read.
	 */
	public World loadWorld(String worldfile){	
		Object3D[] objects = null;

		try {
			objects = Loader.load( worldfile );
		} catch (IOException e) {
			System.out.println( "Exception in Loader.load: "+worldfile );
			e.printStackTrace();
			return null;
		}

		// If the file holds no World, the previously loaded world, or null, is returned.
		for(int i=0;i<objects.length;++i) {
			if( objects[i] instanceof World ) {
				world = (World) objects[i];
			break;
			}
		}
		return world;
	}
}
