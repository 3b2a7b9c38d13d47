/*
 * Finds nearby Bluetooth devices, searches each one for the game's service, connects to a service
 * it finds, and hands the connection to a StreamClient that exchanges int codes. The run method
 * does the whole sequence on one thread and waits twice on this object's monitor. inquiryCompleted
 * wakes the first wait, and serviceSearchCompleted wakes the second once every search has
 * finished. startDiscovery joins that thread, so its caller blocks until discovery and connecting
 * are over. Afterwards forwardRequest, receiveResponse, resetFlag and closeConnection pass
 * straight through to the StreamClient.
 */
package Quake;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class BluetoothClient implements Runnable, DiscoveryListener {
	
	private Vector devices;
	private Vector serviceRecords;
	private Vector urlList;
	
	private StreamClient client; 
	
	/**
	 * Built from the same string as the server's serviceUuid, so searches match the service the
	 * server advertises; false selects the 128-bit form.
	 */
	private static final UUID serviceUuid =
	        new UUID("F0E0D0C0B0A000908070605040302010", false);
	
	private UUID[] searchUuids;

	private DiscoveryAgent discoveryAgent;
	/**
	 * One slot per discovered device, holding its search transaction ID or -1 once that search is
	 * finished or failed to start.
	 */
	private int[] transactionIds;
	
	private String connectionUrl;
	private String deviceName;
	
	public String status;
	/**
	 * Set to 7 while a reply is awaited, then copied from the StreamClient's state after the read.
	 */
	public int state;
	
	public BluetoothClient()
	{
		this.devices = new Vector();
		this.serviceRecords = new Vector();
		this.urlList = new Vector();
		this.status ="waiting user...";
		this.client = new StreamClient();
		this.state = 0;
	}
	
	/**
	 * Blocks the caller through discovery, service search and connecting, because the worker
	 * thread is joined.
	 */
	public void startDiscovery(float flag){
		
		this.status = "waiting user...";
		try {
            discoveryAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		    discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
        } catch (BluetoothStateException ex) {
            ex.printStackTrace();
        }
		
		Thread t = new Thread(this);
   	 	t.start();
   	 	try {
   	 		t.join();
   	 		Thread.yield();
        } catch (InterruptedException ex) {
        	ex.printStackTrace();
        }
	}
	
	public void forwardRequest(int number, int delay, int option)  {
		client.sendRequest(number, delay, option);
	}
	
	public void receiveResponse() {
		// readResponse blocks in readInt, so state reads 7 for as long as the peer has not
		// replied.
		state = 7;
		client.readResponse();
		this.state = client.state;
	}

    public void closeConnection() throws IOException {
    	client.closeStreams();
    }
    
    public void resetFlag(){
    	client.resetFlag();
    }

	
	public void run() {
	    	
	 	        // Held while searching, so no callback can notify before this thread waits.
	 	        synchronized (this) {
	 	        try {
					discoveryAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
					discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
				} catch (Exception e) {}
	    	  	  
	    	  	try {
	    	  		// Sized from the devices found once the inquiry has completed.
	    	  		this.wait();
	    	  		this.transactionIds = new int[devices.size()];
	    	  	}
	    	  	catch (Exception ex) {
	    		    ex.printStackTrace();
	    	  	}
	    	  	searchUuids = new UUID[2];

	    	  	// Serial Port profile plus the game's own service
	    	  	searchUuids[0] = new UUID(0x1101);
	    	  	searchUuids[1] = serviceUuid;
	    	  	
	    	  	boolean anyServiceSearched = false;
	    	    for (int i = 0; i < devices.size(); i++) {
	    	      	RemoteDevice device = (RemoteDevice)devices.elementAt(i);

	    	      	try {

	    	      		transactionIds[i] =
	    	      		    discoveryAgent.searchServices(null, searchUuids, device, this);

	    	      		// When several devices are searched, deviceName ends as the last one whose
	    	      		// search started.
	    	      		deviceName = device.getFriendlyName(true);
	    	      		anyServiceSearched = true;

	    	    	}
	    	      	catch (Exception ex) {
	    	        	// -1 marks this device as done, so serviceSearchCompleted does not wait
	    	        	// for a search that never began.
	    	        	transactionIds[i] = -1;
	    	        }
	      		}
	    	    try {
	    	    	// Waits until every service search has completed.
	    	    	if (anyServiceSearched) {
	    	    		this.wait();
	    	    	}
	    	    } catch (InterruptedException e) {}
	    	    if (deviceName != null)
	    	    this.status = deviceName;
	    	    if (anyServiceSearched) {

	    		// Each non-null record overwrites connectionUrl, so when several services are
	    		// found the last one in the list is used.
	    		for (int i = 0; i < this.serviceRecords.size(); i++) {
	    			if (this.serviceRecords.elementAt(i) != null) {
	    			// false means this side need not be master.
	    			connectionUrl = ((ServiceRecord)this.serviceRecords.elementAt(i)).getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
	    			
	    			}
	    		}
	    		// With no usable record the method returns without connecting, and status keeps
	    		// the device name.
	    		if (connectionUrl == null)
	    		return;
	    		this.urlList.addElement(connectionUrl);
	    		
	    		try {
	    			
	    		// Set before Connector.open, which blocks until the link is up; it reverts to
	    		// "waiting user..." if opening or stream setup fails.
	    		this.status = "Server OK";

	    		StreamConnection streamConnection =  (StreamConnection)Connector.open(this.connectionUrl);
	    		client.setConnection(streamConnection);
	    		// Starts the thread that sends the pending code; later calls do nothing.
	    		client.startWorker();
	    		}
	    		catch (Exception e){
	    			e.printStackTrace();
	    			this.status = "waiting user...";
	    		}
	    
	    	
	    	    }
	    	    }
	}
    public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass cod) {
     	// The same device can be reported more than once, so duplicates are skipped.
     	if (this.devices.indexOf(remoteDevice) == -1) {
        this.devices.addElement(remoteDevice);
      	}
    }
      
    public void servicesDiscovered(int transId, ServiceRecord[] serviceRecords) {
      	  	for (int i = 0; i < serviceRecords.length; i++) {
         	 	this.serviceRecords.addElement(serviceRecords[i]);
      	  	}
    }
      
    public void serviceSearchCompleted(int transId, int respCode) {
      	  	// Finds the finished transaction and marks its slot -1; an unknown ID is only logged.
      	  	int index = -1;
      	  	for (int i = 0; i < this.transactionIds.length; i++) {
      	  		if (this.transactionIds[i] == transId) {
      	  			index = i;
      	  			break;
      	  		}
      	  	}
      	  	
      	  	if (index == -1) {
      	  		System.err.println("Unexpected transaction index: " + transId);
      	  	}
      	  	else {
      	  		this.transactionIds[index] = -1;
      	  	}
      	  
      	  	// Returns while any search is still pending, so run is notified once, after the last
      	  	// search completes.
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
     * Wakes the first wait in run whatever discType reports, including an inquiry that failed or
     * was cancelled.
     */
    public void inquiryCompleted(int discType) {
      	
		synchronized (this) {
      	      this.notify();
      	  	}
    }	   
}
