package Quake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Light;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Two phones on BlueCove's emulated radio in this JVM: device A serves, device B joins. The game's
 * own threads take the default device, so it names A before the server starts and B before the
 * client does.
 */
public class BluetoothTest {
	
	private static Object deviceA;
	private static Object deviceB;
	
	@BeforeClass
	public static void startRadio() throws Exception {
		EmulatorTestsHelper.startInProcessServer();
		deviceA = newDevice();
		deviceB = newDevice();
	}
	
	@AfterClass
	public static void stopRadio() {
		EmulatorTestsHelper.stopInProcessServer();
	}
	
	private static Object newDevice() throws Exception {
		final Object[] id = new Object[1];
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					synchronized (id) {
						id[0] = BlueCoveImpl.getThreadBluetoothStackID();
						id.notify();
					}
					Thread.sleep(Long.MAX_VALUE);
				} catch (Exception e) {
				}
			}
		});
		synchronized (id) {
			while (id[0] == null) {
				id.wait();
			}
		}
		return id[0];
	}
	
	private static Thread listen(final BluetoothServer server) throws Exception {
		BlueCoveImpl.setDefaultThreadBluetoothStackID(deviceA);
		Thread listening = new Thread() {
			public void run() {
				server.enableSearch();
				server.awaitServer();
			}
		};
		listening.start();
		Thread.sleep(2000);
		BlueCoveImpl.setDefaultThreadBluetoothStackID(deviceB);
		return listening;
	}
	
	@Test
	public void theClientJoinsAndIntsCrossBothWays() throws Exception {
		BluetoothServer server = new BluetoothServer();
		BluetoothClient client = new BluetoothClient();
		Thread listening = listen(server);
		client.startDiscovery(0);
		assertEquals("Server OK", client.status);
		// awaitServer returns once the client's first int is read, as the game waits for it
		listening.join(5000);
		assertEquals("user ok", server.status);
		assertEquals(3, toClient(server, client, 3));
		assertEquals(5, toServer(client, server, 5));
		// 10 is the client's code only; 7 is neither side's
		assertEquals(10, toClient(server, client, 10));
		assertEquals(0, toServer(client, server, 10));
		assertEquals(0, toClient(server, client, 7));
		// option 1 writes nothing after resetFlag; option 0 sends all the same
		client.resetFlag();
		client.forwardRequest(4, 0, 1);
		client.forwardRequest(2, 100, 0);
		server.readResponse();
		assertEquals(2, server.state);
		
		server.closeStreams();
		client.closeConnection();
	}
	
	@Test
	public void noSearchAndNoFirstSendMeanNoLink() throws Exception {
		BluetoothServer server = new BluetoothServer();
		server.awaitServer();
		assertEquals("press start searching user...", server.status);
		// a client that finds no device at all keeps waiting, and its search thread ends cleanly
		BlueCoveImpl.setDefaultThreadBluetoothStackID(deviceA);
		LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
		BlueCoveImpl.setDefaultThreadBluetoothStackID(deviceB);
		final Throwable[] uncaught = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
		BluetoothClient client = new BluetoothClient();
		client.startDiscovery(0);
		assertNull(uncaught[0]);
		assertEquals("waiting user...", client.status);
		// with no first send, option 1 does not touch the streams it has not got
		new BluetoothClient().forwardRequest(5, 0, 1);
	}
	
	@Test
	public void aKeyOnOnePhoneMovesItsModelOnTheOther() throws Exception {
		Phone.start();
		MIDlet midlet = (MIDlet) MIDletBridge.getCurrentMIDlet();
		MainCanvas serverPhone = new MainCanvas(midlet, Display.getDisplay(midlet));
		MainCanvas clientPhone = new MainCanvas(midlet, Display.getDisplay(midlet));
		BlueCoveImpl.setDefaultThreadBluetoothStackID(deviceA);
		pick(serverPhone, "Server");
		Thread.sleep(3000);
		BlueCoveImpl.setDefaultThreadBluetoothStackID(deviceB);
		pick(clientPhone, "Client");
		// the countdown ends with the key light in place of the fill light
		for (int i = 0; i < 300 && ((Light) serverPhone.arena.getChild(3)).getIntensity() != 6.0f; i++) {
			Thread.sleep(100);
		}
		serverPhone.keyPressed(serverPhone.getKeyCode(Canvas.RIGHT));
		Group peer = (Group) clientPhone.arena.getChild(0);
		float[] xyz = new float[3];
		for (int i = 0; i < 50 && xyz[0] < 3.5f; i++) {
			Thread.sleep(100);
			peer.getTranslation(xyz);
		}
		assertEquals(3.8f, xyz[0], 1e-5f);
		pick(serverPhone, "Exit");
		pick(clientPhone, "Exit");
	}
	
	/**
	 * Picks the screen's command with this label, as the phone does for a soft key.
	 */
	private static void pick(MainCanvas phone, String label) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(phone);
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			if (command.getLabel().equals(label)) {
				phone.commandAction(command, phone);
			}
		}
	}
	
	private static int toClient(BluetoothServer server, BluetoothClient client, int code) {
		server.sendDelayed(code, 0);
		client.receiveResponse();
		return client.state;
	}
	
	private static int toServer(BluetoothClient client, BluetoothServer server, int code) {
		client.forwardRequest(code, 0, 1);
		server.readResponse();
		return server.state;
	}
}
