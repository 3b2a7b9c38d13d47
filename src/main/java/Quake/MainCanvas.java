/*
 * Builds the game scene, links two phones and then moves both players' models once per turn. The
 * constructor loads a world and moves its first two groups into a new arena with a fill light and
 * a rim light. It then registers the Server, Client and Exit commands and starts its own thread,
 * which runs run(). The field side is shared by that thread and commandAction: run() waits for a
 * side to be chosen, sets up the link for it, then loops on it until Exit sets it to -1. The field
 * move is shared the same way with keyPressed.
 */
package Quake;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.World;
import javax.microedition.midlet.MIDlet;

/**
 * The game screen: builds the arena, links the two phones over Bluetooth, then plays one move
 * per turn in lockstep.
 */
public class MainCanvas extends BaseCanvas implements Runnable, CommandListener {
	
	private MIDlet midlet;
	private Display display;
	
	public World arena;
	private Group group;
	private Group cube;
	private Image texture;
	private LightSetup lightSetup;
	
	private BluetoothServer server;
	private BluetoothClient client;
	private Command serverCommand;
	private Command clientCommand;
	private Command exitCommand;
	// 0 no side chosen, 1 server, 2 client, -1 exited
	private int side;
	/**
	 * The last key's action code from keyPressed; run() reads it once per turn and then resets it
	 * to 0, so one press gives one step and presses made before the countdown ends are dropped.
	 */
	private int move;
	
	public MainCanvas(MIDlet midlet, Display display) {
		this.midlet = midlet;
		this.display = display;
		
		World world = new WorldLoader().loadWorld("/world.m3g");
		group = (Group) world.getChild(0);
		cube = (Group) world.getChild(1);
		arena = new World();
		// After this the arena holds the group at index 0 and the cube at 1, so the two lights
		// added next land at 2 and 3.
		new GroupPlacer().moveGroupsToWorld(group, cube, world, arena);
		lightSetup = new LightSetup();
		lightSetup.addFillLight(arena);
		lightSetup.addRimLight(arena);
		texture = new TextureLoader().loadTexture("/texture.png");
		
		server = new BluetoothServer();
		client = new BluetoothClient();
		serverCommand = new Command("Server", Command.SCREEN, 1);
		clientCommand = new Command("Client", Command.SCREEN, 2);
		exitCommand = new Command("Exit", Command.EXIT, 3);
		addCommand(serverCommand);
		addCommand(clientCommand);
		addCommand(exitCommand);
		setCommandListener(this);
		new Thread(this).start();
	}
	
	public void run() {
		// Redraws until commandAction leaves side 0; Exit sets -1, which skips both setup branches
		// and the turn loop.
		while (side == 0) {
			new ShortDelayCanvas().run();
			draw();
		}
		if (side == 1) {
			server.enableSearch();
			server.awaitServer();
		}
		if (side == 2) {
			client.startDiscovery(0);
			// Retries discovery until the client reports "Server OK", or until Exit moves side off
			// 2.
			while (side == 2 && !"Server OK".equals(client.status)) {
				draw();
				new LongDelayCanvas().run();
				client.startDiscovery(0);
			}
		}
		// The server steers group and the client steers cube, so a key on either phone moves the
		// same model on both.
		Group own = side == 1 ? group : cube;
		Group peer = side == 1 ? cube : group;
		DelayCanvas countdown = new DelayCanvas();
		new Thread(countdown).start();
		boolean keyLight = false;
		while (side > 0) {
			int code = countdown.ready == 1 ? move : 0;
			move = 0;
			if (countdown.ready == 1 && !keyLight) {
				lightSetup.replaceKeyLight(arena);
				keyLight = true;
			}
			int state;
			// The server sends before it reads and the client reads before it forwards, so each
			// turn one int crosses each way.
			if (own == group) {
				server.sendDelayed(code, 0);
				server.readResponse();
				state = server.state;
			}
			else {
				client.receiveResponse();
				client.forwardRequest(code, 0, 1);
				state = client.state;
			}
			moveModel(own, code);
			moveModel(peer, state);
			// 9 is the code keyPressed gives FIRE, so a fire press on the other phone vibrates
			// this one for 200 ms.
			if (state == 9) {
				display.vibrate(200);
			}
			draw();
		}
	}
	
	/**
	 * Each code moves the model one unit: 2 is -x, 5 is +x, 3 is -z, 4 is +z, and any other code
	 * moves nothing; RIGHT gives 5, which takes a model at x 2.8 to 3.8.
	 */
	private void moveModel(Group model, int code) {
		if (code == 2 || code == 5) {
			model.translate(code == 2 ? -1 : 1, 0, 0);
		}
		if (code == 3 || code == 4) {
			model.translate(0, 0, code == 3 ? -1 : 1);
		}
	}
	
	private void draw() {
		Graphics g = getGraphics();
		// The arena is cleared black, as the renderer does for a world without background
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		Graphics3D g3d = Graphics3D.getInstance();
		g3d.bindTarget(g);
		g3d.render(arena);
		g3d.releaseTarget();
		g.drawImage(texture, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);
		// The client's status shows only once side is 2; the server's shows otherwise, also before
		// a side is chosen.
		g.drawString(side == 2 ? client.status : server.status, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		flushGraphics();
	}
	
	protected void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
			case LEFT: move = 2; break;
			case UP: move = 3; break;
			case DOWN: move = 4; break;
			case RIGHT: move = 5; break;
			case FIRE: move = 9; break;
			default: move = 0;
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			try {
				if (side == 1) {
					server.closeStreams();
				}
				if (side == 2) {
					client.closeConnection();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			side = -1;
			midlet.notifyDestroyed();
		}
		else if (side == 0) {
			side = c == serverCommand ? 1 : 2;
		}
	}
}
