/*
 * Exchanges int codes over one stream connection on behalf of BluetoothClient. setConnection must
 * run first, because every send and read uses the streams it opens. The sent flag decides how
 * codes go out. Option 0 clears it and starts a thread whose run writes the code and sets the flag
 * to 1. Option 1 writes directly, but only once the flag is 1. readResponse blocks for one int and
 * stores it in state.
 */
package Quake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.StreamConnection;


public class StreamClient implements Runnable{
 		
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    private StreamConnection streamConnection;
    
    private StreamConnection connection;
    private int code;
    /**
     * 0 until run makes a write; option 1 in sendRequest writes only when it is 1.
     */
    private int sent;
    /**
     * Static, so every StreamClient instance shares one status text.
     */
    public static String status = "user";
    public int state;
   
    public StreamClient() {
    	sent = 0;
    	state = 0;
    }
    
    public void resetFlag()
    {
    	sent = 0;
    }
    
    public void readResponse() {
		 
		 // Reset first, so a failed read or a code with no case, such as 7, leaves state 0.
		 state = 0;
		 
		 try {
    
			 int received = this.inputStream.readInt();  
    
			 switch (received) 
			 {
			 	 case 2: {
			 		 state = 2;
			 		 break;
                 }
    
				 case 3: {
					 state = 3;
					 break;
                 }
				 case 4: {
					 state = 4;
					 break;
                 }
				 case 5: {
					 state = 5;
					 break;
				 }
				 case 9: {
					 state = 9;
					 break;
				 }
				 case 10: {
					 state = 10;
					 break;
				 }
				 case 11: {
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
    
    public float sendRequest(int number, int delay, int option) {
    	    
    	code = number;

    	// Clears sent so the new thread writes; the caller then sleeps for delay milliseconds and
    	// interrupts the thread.
    	if(option == 0) {
    		if(sent == 1)
    		{
    			sent = 0;
    		}
    	
    		try
    		{		
    			Thread t = new Thread(this);
    			t.start();

    			Thread.sleep(delay);
    			Thread.yield();
    			t.interrupt();
    		}
    		catch (InterruptedException ie) 
    		{
    			ie.printStackTrace ();
    		}
    	}
    	
    	// Ignored until an earlier option 0 call or startWorker has written; for example option 1
    	// right after resetFlag sends nothing.
    	if((option == 1)&&(sent == 1))
    	{

    		try {	
    			this.outputStream.writeInt(number);
    			this.outputStream.flush();

    			status = "Server OK";
    		} 
    		catch (IOException e) {					
    			e.printStackTrace();
    		}
    	}
    	// Returns the requested number unchanged, whether or not anything was written.
    	return number;
    }  
    
    public void run()
    {
    	status = "list ok";
    	// sent switches on just before the first write, letting option 1 in sendRequest write
    	// directly afterwards.
    	if(sent == 0){
				try {
					sent = 1;
					this.outputStream.writeInt(code);
					this.outputStream.flush();

					status = "Server OK";
				} 
				catch (IOException e){ e.printStackTrace(); }
				
		}
    	
    }
    
   
    
    private boolean firstRun = true;
	public void startWorker() {
		// firstRun limits startWorker to starting a single thread over this object's lifetime.
		if(firstRun){Thread worker = new Thread(this);worker.start();firstRun = false;}
	}
	
	public void closeStreams() throws IOException
	{
		inputStream.close();
		outputStream.close();
		connection.close();
	}
	
	/**
	 * If opening the streams fails, the error is passed on to the caller.
	 */
	public void setConnection (StreamConnection con) throws IOException
	 {
		 
		 streamConnection = con;
		 // Both fields hold the same connection; closeStreams closes it through connection.
		 connection = streamConnection;
		 this.inputStream = streamConnection.openDataInputStream();
		 this.outputStream = streamConnection.openDataOutputStream();

	}


}
