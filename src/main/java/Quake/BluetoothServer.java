/*
 * Advertises a Bluetooth serial-port service under the game's UUID, accepts one client, and
 * exchanges int codes with it. The mode field selects what run does. In mode 0 it makes the device
 * discoverable, opens the service, accepts a client, opens data streams, switches to mode 1 and
 * reads the first reply. In mode 1 it writes the code field to the client. awaitServer runs run
 * synchronously once after each enableSearch call. sendDelayed runs it on a background thread
 * while the caller sleeps. The DiscoveryListener callbacks only collect devices and records or
 * notify waiters; nothing in this class starts an inquiry.
 */
package Quake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class BluetoothServer implements Runnable, DiscoveryListener {
	
	private Vector devices;
	private Vector serviceRecords;

	private StreamConnectionNotifier streamConnectionNotifier ;
	 
	private static final UUID serviceUuid =
        new UUID("F0E0D0C0B0A000908070605040302010", false);
	
	/**
	 * Set by enableSearch and cleared after awaitServer finishes, so each enable allows one
	 * listening pass.
	 */
	private boolean searchEnabled;
	
	public String status;
	/**
	 * Last code read from the client; 0 before a read, on a read error, or for a code with no
	 * case, such as 10.
	 */
	public int state;
	
	/**
	 * 0 means listen and accept on the next run; 1 means connected, so run writes code.
	 */
	private int mode;
	private DataInputStream is;
	private DataOutputStream os;
	private StreamConnection streamConnection;
	/**
	 * Value written by run in mode 1, set by sendDelayed just before its thread starts.
	 */
	private int code;
	
	public BluetoothServer()
	{
		devices = new Vector();
		serviceRecords = new Vector();
	   	status = "press start searching user...";
	   	mode = 0;
		state = 0;
		code = 0;
	}
	
	/**
	 * Blocks until run returns, that is, until a client connects and its first reply is read, or
	 * setup fails; searchEnabled is cleared either way.
	 */
	public void awaitServer() {
		if(searchEnabled)
		   	{
			 	Thread t = new Thread(this);
			 	t.start();
			 	try {
			 		t.join();
			 		Thread.yield();
		        } catch (InterruptedException ex) {
		        	ex.printStackTrace();
		        }
			 	searchEnabled = false;
		        
		   	}
	}
	
	public void enableSearch() {
		searchEnabled = true;
	}
	
	/**
	 * Closes both data streams and the connection, then the listening notifier.
	 */
	public void closeStreams() throws IOException {
		is.close();
		os.close();
		streamConnection.close();
		streamConnectionNotifier.close();
	}
	
	/**
	 * The worker writes code only when mode is 1; in mode 0 it starts the listening setup
	 * instead.
	 */
	public void sendDelayed(int code, int delay)
	{	
		try
		{
			this.code = code;
			Thread t = new Thread(this);
			t.start();

			// The caller waits the full delay in milliseconds, however soon the worker's write
			// completes.
			Thread.sleep(delay);
			Thread.yield();
			t.interrupt();
		
		}
		catch (InterruptedException ie) 
		{
			ie.printStackTrace ();
		}
	}
	
	public void readResponse() {
		 
		 // Reset before the read, so a failed read leaves state 0 instead of the previous code.
		 status = "user ok";
		 state = 0;
		 
		 try {
    
			 // Blocks until four bytes arrive; for example a received 9 sets state to 9, while 7
			 // has no case and leaves state 0.
			 int received = is.readInt();  
    
			 switch (received) 
			 {
    
				 case 3: {
					 status = "user ok";
					 state = 3;
					 break;
                 }
				 case 5: {
					 status = "user ok";
					 state = 5;
					 break;
                 }
				 case 4: {
					 status = "user ok";
					 state = 4;
					 break;
                 }
				 case 2: {
					 status = "user ok";
					 state = 2;
					 break;
				 }
				 case 9: {
					 status = "user ok";
					 state = 9;
					 break;
				 }
				 case 11:{
					 status = "user ok";
					 state = 11;
					 break;
					 
				 }
				 case 0: {
					 state = 0;
					 break;
				 }
			  
			  }
		 } 
		 catch (IOException e) {
			 e.printStackTrace();
		 }
		
	}
	
	/**
	 * The next run listens and accepts a new client again instead of writing.
	 */
	public void resetMode(){
		mode = 0;
	}
	
	/**
	 * Mode 1 writes code to the client. Mode 0 advertises, accepts, opens the streams, then
	 * reads the first reply.
	 */
	public void run() {
		
		if(mode == 1)
		{
			try {
				os.writeInt(code);
				os.flush();				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(mode == 0)
		{
			try{
				LocalDevice localDevice =   LocalDevice.getLocalDevice();
				// GIAC lets a client's general inquiry find this device.
				localDevice.setDiscoverable(DiscoveryAgent.GIAC);
	    	
				String name = "BT Server";
				StringBuffer connectionStringBuffer = new StringBuffer("btspp://");
				connectionStringBuffer.append("localhost").append(':');
				connectionStringBuffer.append(serviceUuid.toString());
				connectionStringBuffer.append(";name=");
				connectionStringBuffer.append(name);
				connectionStringBuffer.append(";authorize=false");
	    
	    
				this.streamConnectionNotifier = (StreamConnectionNotifier) Connector.open(connectionStringBuffer.toString());
	    	
				try {
					// Blocks until a client connects; on failure run returns with mode still 0.
					this.streamConnection = this.streamConnectionNotifier.acceptAndOpen();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

				try {
					this.is = this.streamConnection.openDataInputStream();
					this.os = this.streamConnection.openDataOutputStream();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

				// Switched before the first read, so every later run call writes code instead of
				// listening again.
				mode = 1;
				readResponse();
	    	} 
	    	catch (Exception e){       
	    		e.printStackTrace();
	    	}
		}
	}
	    public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass cod) {
	     	// Devices reported more than once are stored only once.
	     	if (this.devices.indexOf(remoteDevice) == -1) {
	        	this.devices.addElement(remoteDevice);
	   	   	}
	    }
	      
	    public void servicesDiscovered(int transaction_id, ServiceRecord[] serviceRecords) {
	      	  	for (int i = 0; i < serviceRecords.length; i++) {
	         	 	this.serviceRecords.addElement(serviceRecords[i]);
	      	  	}
	    }
	      
	    public void serviceSearchCompleted(int transId, int respCode) {
	      	  	// Marks the finished transaction done and notifies waiters only when no slot is
	      	  	// still pending.
	      	  	int transactionIndex = -1;
	      	  	for (int i = 0; i < this.transactionIds.length; i++) {
	      	  		if (this.transactionIds[i] == transId) {
	      	  			transactionIndex = i;
	      	  			break;
	      	  		}
	      	  	}
	      	  	
	      	  	if (transactionIndex != -1) {
	      	  		this.transactionIds[transactionIndex] = -1;
	      	  	}
	      	  
	      	  	for (int i = 0; i < this.transactionIds.length; i++) {
	      	  		if (this.transactionIds[i] != -1) {
	      	  			return;
	      	  		}
	      	  	}
	      	   
	      	  	synchronized (this) {
	        	 	this.notify();
	      	  	}
	    }
	      
	    /**
	     * Notifies any thread waiting on this object whatever discType reports.
	     */
	    public void inquiryCompleted(int discType) {
	      
	    	synchronized (this) {
	      		this.notify();
	      	}
	    }
	    // never assigned; the server does not start service searches itself
	    private int[] transactionIds;
	}
