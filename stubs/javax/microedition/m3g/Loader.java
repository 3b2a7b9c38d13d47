/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: reads the Group
 * and World objects of an uncompressed M3G file and skips the other object types.
 */
package javax.microedition.m3g;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Loader {
	
	private static final byte[] IDENTIFIER = {(byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34,
			(byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A};
	
	/**
	 * Loads the named class-path resource and returns the objects that no other object references.
	 */
	public static Object3D[] load(String name) throws IOException {
		InputStream stream = Loader.class.getResourceAsStream(name);
		if (stream == null) {
			throw new IOException("no resource " + name);
		}
		DataInputStream in = new DataInputStream(stream);
		byte[] identifier = new byte[12];
		in.readFully(identifier);
		for (int i = 0; i < 12; i++) {
			if (identifier[i] != IDENTIFIER[i]) {
				throw new IOException("not an M3G file: " + name);
			}
		}
		// ObjectIndex 0 is null, the header is 1
		Vector objects = new Vector();
		objects.addElement(null);
		Vector roots = new Vector();
		int compression;
		while ((compression = in.read()) != -1) {
			if (compression != 0) {
				throw new IOException("compressed section in " + name);
			}
			readInt(in);
			byte[] section = new byte[readInt(in)];
			in.readFully(section);
			readInt(in);
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(section));
			int type;
			while ((type = data.read()) != -1) {
				byte[] object = new byte[readInt(data)];
				data.readFully(object);
				Group group = null;
				if (type == 9 || type == 22) {
					group = type == 9 ? new Group() : new World();
					readGroup(new DataInputStream(new ByteArrayInputStream(object)), group, objects, roots);
					roots.addElement(group);
				}
				objects.addElement(group);
			}
		}
		Object3D[] result = new Object3D[roots.size()];
		roots.copyInto(result);
		return result;
	}
	
	private static void readGroup(DataInputStream in, Group group, Vector objects, Vector roots)
			throws IOException {
		// Object3D: userID, animation tracks, user parameters
		readInt(in);
		in.skipBytes(4 * readInt(in));
		for (int parameters = readInt(in); parameters > 0; parameters--) {
			readInt(in);
			in.skipBytes(readInt(in));
		}
		// Transformable: translation of the component transform; the rest is not used
		if (in.readBoolean()) {
			group.setTranslation(readFloat(in), readFloat(in), readFloat(in));
			in.skipBytes(28);
		}
		if (in.readBoolean()) {
			in.skipBytes(64);
		}
		// Node: rendering, picking, alpha factor, scope, alignment
		in.skipBytes(7);
		if (in.readBoolean()) {
			in.skipBytes(10);
		}
		for (int children = readInt(in); children > 0; children--) {
			Node child = (Node) objects.elementAt(readInt(in));
			if (child != null) {
				group.addChild(child);
				roots.removeElement(child);
			}
		}
	}
	
	private static int readInt(DataInputStream in) throws IOException {
		return Integer.reverseBytes(in.readInt());
	}
	
	private static float readFloat(DataInputStream in) throws IOException {
		return Float.intBitsToFloat(readInt(in));
	}
}
