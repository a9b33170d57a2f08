/*
 * Drives a barcode scanner over a framed byte protocol: every outbound command is a count byte, an
 * opcode, two header bytes, an optional payload and a two-byte checksum, written through writeSsi
 * or the window-paced writeSsiPaced. processData parses incoming bytes with a small state machine,
 * checks each frame's checksum and routes it by opcode into the static decodeBuf, mgmtBuf or
 * extraBuf, waking threads blocked on cmdAckLock or mgmtLock. Senders that expect a reply set the
 * static lastResult to -1, write, then wait with a timeout; the parsing side sets it to 1 on ACK
 * or reply, or 0 on NAK, before notifying. processCommand maps message types onto these senders
 * and returns 1 for success or 2 for failure, while bulk pause frames refresh the flow-control
 * window that paced writes spin on.
 */
package bluetooth2;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.CompatUtils;
import core.FragmentHost;
import host.AppContext;
import protocol.rsm.RsmUtils;

public final class SsiScanner extends BaseCommandSender {
	public static final Object cmdAckLock = new Object();// Command Ack or Nack Object
	public static final Object mgmtLock = new Object();
	/**
	 * Static log tag, reassigned by every constructor call.
	 */
	public static String tag;
	public int barcodeType = 0;
	public static OutputStream ssiOut;
	/**
	 * Stream used only by writeSsiPaced, whereas ssiOut above carries every other frame.
	 */
	public static OutputStream flowOut;
	/**
	 * Outcome shared by all senders and the parser: -1 while pending, 1 for ACK, reply or
	 * successful write, 0 for NAK; waiters read it after wait returns, so a timeout leaves -1.
	 */
	public static int lastResult;
	/**
	 * Reset together with decodeBuf but never written to here.
	 */
	public static ByteArrayOutputStream packetBuf;
	/**
	 * Accumulates barcode bytes across continuation DECODE_DATA frames or multipacket datagrams
	 * until the final piece triggers dispatch and a reset.
	 */
	public static ByteArrayOutputStream decodeBuf;
	/**
	 * Filled by SSI_MGMT_COMMAND replies and appended to, never replaced, so whoever reads it must
	 * reset it before the next command.
	 */
	public static ByteArrayOutputStream mgmtBuf;
	/**
	 * Holds payload bytes of 0xB1 multipacket sessions; it is cleared when the session's total
	 * length is reached.
	 */
	public static ByteArrayOutputStream extraBuf;
	/**
	 * Sequence number of the last accepted multipacket datagram; -1 means no session is open, so
	 * the next datagram must be packet 0.
	 */
	public int lastPacketNumber;
	public int totalReceived;
	public int totalLength;
	/**
	 * Payload type taken from packet 0 of a multipacket session; it selects how later datagrams
	 * are stored.
	 */
	public int payloadType;
	/**
	 * Staging area for updateFirmwareFast; its 2640 bytes hold up to ten chunks before they are
	 * sent as one write.
	 */
	public byte[] buffer;
	public int bufferLength = 0;			
	/**
	 * Window start and size come big-endian from the latest SSI_BT_BULK_PAUSE frame and feed the
	 * window recomputation in the writers.
	 */
	public int windowStart = 0;
	public int windowSize = 0;
	/**
	 * Static flag set by the parser on a pause frame and cleared by a writer once it has
	 * recomputed its window; writers poll it every 10 ms.
	 */
	public static boolean windowReady;
	/**
	 * Chooses between RsmUtils payload extraction with a decode ACK after each barcode, and raw
	 * copying followed by a session unlock.
	 */
	public boolean decodeEnabled;
	/**
	 * Receive state: 0 count, 1 opcode, 2 source, 3 status, 4 payload, 5 and 6 checksum bytes, 7
	 * stop.
	 */
	public int parseState;
	public int connectionDirection;
	/**
	 * Copy of the previous barcode's accumulated bytes, compared against retransmitted DECODE_DATA
	 * so a repeat is not dispatched twice.
	 */
	public static ByteArrayOutputStream lastDecodeBuf;
	/**
	 * Number of chunks staged in buffer since the last send.
	 */
	public int chunkCount = 0;	
			
	/**
	 * The byte buffers are static, so each new instance replaces the buffers every other instance
	 * also reads and writes.
	 */
	public SsiScanner(AppContext context) {
		super(context);
		
		tag = SsiScanner.class.getSimpleName();
		packetBuf = new ByteArrayOutputStream();
		decodeBuf = new ByteArrayOutputStream();
		mgmtBuf = new ByteArrayOutputStream();
		extraBuf = new ByteArrayOutputStream();		
		// -1 marks that no multipacket session is open yet.
		lastPacketNumber = -1;
		totalReceived = 0;
		totalLength = 0;
		payloadType = 0;	
		buffer = new byte[2640];
		
	}
	
	/**
	 * Combines the first four bytes big-endian, masking each so a negative byte adds 0..255; for
	 * example 00 00 10 00 gives 4096.
	 */
	public static int bytesToInt(byte[] bytes) {
	    return ((bytes[0] & 0xff) << 24) + ((bytes[1] & 0xff) << 16)
	         + ((bytes[2] & 0xff) << 8) + (bytes[3] & 0xff);
	}

	/**
	 * Sets lastResult to 1 inside the lock before notifyAll, so a thread woken from
	 * cmdAckLock.wait always sees the ACK result.
	 */
	public static void notifyCmdAck() {
		synchronized (cmdAckLock) {
			Log.i(tag, "processData notify WAIT_OBJECT_CMD_ACK_NACK: Status SSI_STATUS_SUCCESS.");
			lastResult = 1;
			cmdAckLock.notifyAll();

		}		
	}

	/**
	 * Stages firmware chunks in buffer and sends them as one paced write when the caller marks the
	 * last chunk or a further chunk arrives after ten are already staged. It returns 1 when a
	 * chunk was only staged or the write succeeded and 2 when writeSsiPaced failed; an exception
	 * returns whatever ret held at that moment. For example ten 264-byte chunks fill the 2640-byte
	 * buffer exactly, and if the tenth carries last the whole 2640 bytes go out at once.
	 */
	@Override
	public final int updateFirmwareFast(byte[] newData, boolean last) {
		int ret = 2;
		try {
			if(chunkCount < 10) { // Hardcoded to accomodate max length of 2640
				bufferLength = bufferLength + newData.length;
				// bufferLength is raised first, so the chunk lands at the old end: with 264 bytes
				// already staged a new 264-byte chunk fills positions 264..527.
				System.arraycopy( newData, 0, buffer, bufferLength - newData.length, newData.length);
				ret = 1;
				chunkCount++;
				if(last) {
					byte[] outputArray = new byte[bufferLength];
					System.arraycopy( buffer, 0, outputArray, 0, bufferLength );
					int res = writeSsiPaced(outputArray);
					if(res == 1) ret = 1;
					else ret = 2;
					// After any send the buffer, length and chunk count start over, so the next
					// chunk opens a new batch.
					buffer = new byte[2640];
					bufferLength = 0;
					chunkCount = 0;
				}
			}
			else { 
				// Staged bytes plus this chunk make up the write, after which the staging state is
				// reset as in the last-chunk path.
				byte[] outputArray = new byte[bufferLength + newData.length];
				System.arraycopy( newData, 0, buffer, bufferLength, newData.length );
				System.arraycopy( buffer, 0, outputArray, 0, outputArray.length );
				int res = writeSsiPaced(outputArray);
				if(res == 1) ret = 1;
				else ret = 2;
				buffer = new byte[2640];
				bufferLength = 0;
				chunkCount = 0;
			}
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Runs one queued message by its type and returns 1 on success or 2 on failure; any type
	 * without a case also returns 2.
	 */
	@Override
	public final int processCommand(ScannerMessage cmd, FragmentHost host, boolean enabled) {
		int res = 1;
		// Now process the command and do what needs to be done
		switch (cmd.type) {
		
		// pullTrigger waits for the scanner's ACK, so only a confirmed trigger counts as success.
		case 2011: // pullTrigger
			
			res = pullTrigger();
			if (1 != res)
				return 2;
			break;
			
		case 2012: // releaseTrigger
			
			// lastResult is set to -1 before writing so a missing ACK within the wait is seen as
			// failure.
			lastResult = -1;
			char[] dataE5 = new char[257];
			dataE5[0] = (char) 0x04;
			dataE5[1] = (char) 0xE5;
			dataE5[2] = (char) 0x04;
			dataE5[3] = (char) 0x00;
			int tmpE5 = 0;
			int crcE5;
			// The checksum is the 16-bit two's complement of the byte sum over the first dataE5[0]
			// positions, which is the whole frame except the checksum itself.
			for (int i = 0; i < dataE5[0]; i++) {
				
				tmpE5 += dataE5[i];
					
			}
			tmpE5 = -tmpE5;
			crcE5 = tmpE5;
			// Example: 04 + E5 + 04 + 00 sums to 237; -237 gives high byte 0xFF and low byte 0x13,
			// so the frame is 04 E5 04 00 FF 13 and all six bytes sum to 0x10000.
			dataE5[4] = (char) ((char) (crcE5 >> 8) & 0xff);
			crcE5 = tmpE5 & 0xff;
			dataE5[5] = (char) (crcE5 & 0xff);		
							
			try {
				// ISO-8859-1 maps each char 0..255 to one byte, so exactly the six frame bytes are
				// written.
				if (writeSsi(String.valueOf(dataE5, 0, 6).getBytes("ISO-8859-1")) > 0) {
					Log.i(tag, "releaseTrigger command write successful. Wait for Status.");
					synchronized (cmdAckLock) {
						try {							
							Log.i(tag, "releaseTrigger wait until WAIT_OBJECT_CMD_ACK_NACK notify"); 
							// Ends early when the parser handles CMD_ACK, CMD_NAK or
							// SSI_SCANNER_INIT; after 8000 ms lastResult is still -1 and the case
							// returns 2.
							cmdAckLock.wait(8000);                                                  
							Log.i(tag, "releaseTrigger Waiting completed"); 
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							e.printStackTrace();
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
			
				e.printStackTrace();
			}	
			
			if (1 != lastResult)
				return 2;
			
			break;
			
		// Management messages: sendMgmtCommand frames cmd.toByteArray(), waits up to 5 s for the
		// reply, and on success the reply bytes go to host before mgmtBuf is cleared so the next
		// reply starts empty.
		case 1:
			
			if (1 != sendMgmtCommand(cmd.toByteArray()))
				return 2;
			host.setResponse(mgmtBuf.toByteArray());
			mgmtBuf.reset();				
			break;
			
		case 4:
			
			if (1 != sendMgmtCommand(cmd.toByteArray()))
				return 2;
			host.setResponse(mgmtBuf.toByteArray());
			mgmtBuf.reset();
			break;
			
		case 2: // ATTRIBUTE_GET
		
			cmd.toByteArray();
			Log.i(tag, "processInterfaceCommand ATTRIBUTE_GET payload ** Use Debug Build ***");
						
			if (1 != sendMgmtCommand(cmd.toByteArray()))
				return 2;
			host.setResponse(mgmtBuf.toByteArray());
					
			mgmtBuf.reset();
			break;
			
		case 5:
		case 6:
			
			if (1 != sendMgmtCommand(cmd.toByteArray()))
				return 2;
			host.setResponse(mgmtBuf.toByteArray());
			mgmtBuf.reset();
			break;
			
		case 32:
			
			if (1 != sendMgmtCommand(cmd.toByteArray()))
				return 2;
			host.setResponse(mgmtBuf.toByteArray());
			mgmtBuf.reset();
			break;
			
		// Same as the other management types, but the caller's timeout and waitForResponse decide
		// whether and how long to wait; without waiting, success is declared on the write and host
		// may receive an empty response.
		case 100: // FLASH_RECORD
					
			cmd.toByteArray();
			Log.i(tag, "processInterfaceCommand FLASH_RECORD payload ** Use Debug Build ***");
			
			byte[] payload = cmd.toByteArray();
			boolean waitForAck = cmd.waitForResponse;	
			
			if (1 != sendMgmtCommandTimed(cmd.timeout, waitForAck, payload))
				return 2;		
			host.setResponse(mgmtBuf.toByteArray());
			host.getResponse();
			Log.i(tag, "processInterfaceCommand FLASH_RECORD response ** Use Debug Build ***");			
			mgmtBuf.reset();	
			break;
			
		case 101:
			if (1 != sendMgmtCommand(cmd.toByteArray()))
				return 2;
			host.setResponse(mgmtBuf.toByteArray());
			mgmtBuf.reset();
			break;

		// sendAimOff and sendAimOn return lastResult, so only an ACK within 8 s gives success.
		case 2002: // aimOff
			if (1 != sendAimOff())
				return 2;
			break;
			
		case 2003: // aimOn
			if (1 != sendAimOn())
				return 2;
			break;
			
		// Write-only command: a successful write counts as success and no ACK is awaited.
		case 2020:
		
			lastResult = -1;
			char[] dataCA = new char[257];
			dataCA[0] = (char) 0x05;
			dataCA[1] = (char) 0xCA;
			dataCA[2] = (char) 0x04;
			dataCA[3] = (char) 0x00;
			dataCA[4] = (char) 0x00;
			int tmpCA = 0;
			int crcCA;
			for (int i = 0; i < dataCA[0]; i++) {
				
				tmpCA += dataCA[i];
					
			}
			tmpCA = -tmpCA;
			crcCA = tmpCA;
			dataCA[5] = (char) ((char) (crcCA >> 8) & 0xff);
			crcCA = tmpCA & 0xff;
			dataCA[6] = (char) (crcCA & 0xff);		
								
			try {
				if (writeSsi(String.valueOf(dataCA, 0, 7).getBytes("ISO-8859-1")) > 0) {
					lastResult = 1;
				}
			} catch (UnsupportedEncodingException e) {
			
				e.printStackTrace();
			}	
			
			if (1 != lastResult)
				return 2;
			break;
			
		// Same opcode as type 3000 but with fifth byte 0x00, and this variant waits up to 8 s for
		// the ACK.
		case 3500: // captureImage, waits for the ack
		
			lastResult = -1;
			char[] dataF7Wait = new char[257];
			dataF7Wait[0] = (char) 0x05;
			dataF7Wait[1] = (char) 0xF7;
			dataF7Wait[2] = (char) 0x04;
			dataF7Wait[3] = (char) 0x00;
			dataF7Wait[4] = (char) 0x00;
			int tmpF7Wait = 0;
			int crcF7Wait;
			for (int i = 0; i < dataF7Wait[0]; i++) {
				
				tmpF7Wait += dataF7Wait[i];
					
			}
			tmpF7Wait = -tmpF7Wait;
			crcF7Wait = tmpF7Wait;
			dataF7Wait[5] = (char) ((char) (crcF7Wait >> 8) & 0xff);
			crcF7Wait = tmpF7Wait & 0xff;
			dataF7Wait[6] = (char) (crcF7Wait & 0xff);		
			
			try {
				if (writeSsi(String.valueOf(dataF7Wait, 0, 7).getBytes("ISO-8859-1")) > 0) {
					Log.i(tag, "captureImage command write successful. Wait for Status.");
					synchronized (cmdAckLock) {
						try {							
							Log.i(tag, "captureImage wait until WAIT_OBJECT_CMD_ACK_NACK notify"); 
							cmdAckLock.wait(8000);                                                  
							Log.i(tag, "captureImage Waiting completed"); 
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							e.printStackTrace();
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
			
				e.printStackTrace();
			}	
			
			if (1 != lastResult)
				return 2;
		break;
			
	// Fifth byte 0x01 and no wait; a successful write alone sets lastResult to 1.
	case 3000: // captureImage
		lastResult = -1;
		char[] dataF7 = new char[257];
		dataF7[0] = (char) 0x05;
		dataF7[1] = (char) 0xF7;
		dataF7[2] = (char) 0x04;
		dataF7[3] = (char) 0x00;
		dataF7[4] = (char) 0x01;
		int tmpF7 = 0;
		int crcF7;
		for (int i = 0; i < dataF7[0]; i++) {
			
			tmpF7 += dataF7[i];
				
		}
		tmpF7 = -tmpF7;
		crcF7 = tmpF7;
		dataF7[5] = (char) ((char) (crcF7 >> 8) & 0xff);
		crcF7 = tmpF7 & 0xff;
		dataF7[6] = (char) (crcF7 & 0xff);		
		
		try {
			if (writeSsi(String.valueOf(dataF7, 0, 7).getBytes("ISO-8859-1")) > 0) {
				Log.i(tag, "captureImage command write successful");
				lastResult = 1;      
			}
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}	
		
		if (1 != lastResult)
			return 2;
	break;
			
		// scanEnable and scanDisable share the 0x08 status byte and the 8 s ACK wait.
		case 2014: // scanEnable
		
			lastResult = -1;
			char[] dataE9 = new char[257];
			dataE9[0] = (char) 0x04;
			dataE9[1] = (char) 0xE9;
			dataE9[2] = (char) 0x04;
			dataE9[3] = (char) 0x08;
			int tmpE9 = 0;
			int crcE9;
			for (int i = 0; i < dataE9[0]; i++) {
				
				tmpE9 += dataE9[i];
					
			}
			tmpE9 = -tmpE9;
			crcE9 = tmpE9;
			dataE9[4] = (char) ((char) (crcE9 >> 8) & 0xff);
			crcE9 = tmpE9 & 0xff;
			dataE9[5] = (char) (crcE9 & 0xff);		
			
			try {
				if (writeSsi(String.valueOf(dataE9, 0, 6).getBytes("ISO-8859-1")) > 0) {
					Log.i(tag, "scanEnable command write successful. Wait for Status.");
					synchronized (cmdAckLock) {
						try {							
							Log.i(tag, "scanEnable wait until WAIT_OBJECT_CMD_ACK_NACK notify"); 
							cmdAckLock.wait(8000);                                                  
							Log.i(tag, "scanEnable Waiting completed"); 
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							e.printStackTrace();
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
			
				e.printStackTrace();
			}	
			
			if (1 != lastResult)	return 2;		
		break;
			
		case 2013: // scanDisable
		
			lastResult = -1;
			char[] dataEA = new char[257];
			dataEA[0] = (char) 0x04;
			dataEA[1] = (char) 0xEA;
			dataEA[2] = (char) 0x04;
			dataEA[3] = (char) 0x08;
			int tmpEA = 0;
			int crcEA;
			for (int i = 0; i < dataEA[0]; i++) {
				
				tmpEA += dataEA[i];
					
			}
			tmpEA = -tmpEA;
			crcEA = tmpEA;
			dataEA[4] = (char) ((char) (crcEA >> 8) & 0xff);
			crcEA = tmpEA & 0xff;
			dataEA[5] = (char) (crcEA & 0xff);		
			
			try {
				if (writeSsi(String.valueOf(dataEA, 0, 6).getBytes("ISO-8859-1")) > 0) {
					Log.i(tag, "scanDisable command write successful. Wait for Status.");
					synchronized (cmdAckLock) {
						try {							
							Log.i(tag, "scanDisable wait until WAIT_OBJECT_CMD_ACK_NACK notify"); 
							cmdAckLock.wait(8000);                                                  
							Log.i(tag, "scanDisable Waiting completed"); 
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							e.printStackTrace();
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
			
				e.printStackTrace();
			}	
			
			if (1 != lastResult)	return 2;		
		break;
			
		case 6000:
			
			// The first attribute's value must be a decimal String; another type or a non-numeric
			// string throws out of processCommand.
			int parameter = Integer.parseInt((String) ((Attribute) cmd.attributes.get(0)).value);
			// The ranges apply only when enabled is true; otherwise every parameter, even 42..48,
			// takes the management path at the end.
			if (parameter >= 42 && parameter <= 48 && enabled) {
				
				switch(parameter) {
			
				// Each parameter maps to ledOn or ledOff with a bit value; 44 has no case and
				// falls to default, returning 2.
				case 42:
					res = ledOn((char) 0x01);
					if (1 != res) return 2;					
				break;
				
				case 43:
					res = ledOff((char) 0x01);
					if (1 != res) return 2;			
				break;
				
				case 45:
					res = ledOff((char) 0x04);
					if (1 != res) return 2;
				break;
						
				case 46:
					res = ledOn((char) 0x04);
					if (1 != res) return 2;
				break;
				
				case 47:
					res = ledOff((char) 0x02);
					if (1 != res) return 2;
				break;
					
				case 48:
					res = ledOn((char) 0x02);
					if (1 != res) return 2;			
				break;			
				
				default:
				
				return 2;					
				}
				
				break;
				
			} else if (parameter >= 0 && parameter <= 26 && enabled) {
			
				// Values 0..26 become the fifth byte of an E6 frame; a successful write is taken
				// as success with no ACK wait.
				lastResult = -1;
				char[] dataE6levels = new char[257]; 
				dataE6levels[0] = (char) 0x05;
				dataE6levels[1] = (char) 0xE6;
				dataE6levels[2] = (char) 0x04;
				dataE6levels[3] = (char) 0x00;
				dataE6levels[4] = (char) parameter;
				int tmpLevels = 0;
				int crcLevels;
				for (int i = 0; i < dataE6levels[0]; i++) {
					
					tmpLevels += dataE6levels[i];
						
				}
				tmpLevels = -tmpLevels;
				crcLevels = tmpLevels;
				dataE6levels[5] = (char) ((char) (crcLevels >> 8) & 0xff);
				crcLevels = tmpLevels & 0xff;
				dataE6levels[6] = (char) (crcLevels & 0xff);		
									
				try {
					if (writeSsi(String.valueOf(dataE6levels, 0, 7).getBytes("ISO-8859-1")) > 0) {
						Log.i(tag, "soundBeeper command write successful. Wait for Status.");
						lastResult = 1;
					}
				} catch (UnsupportedEncodingException e) {			
					e.printStackTrace();
				}	
					
				if (1 != lastResult) return 2;
								
			} 
		
			else {
			
				// Parameters outside those ranges are cut to their low 8 bits, so 300 becomes 44,
				// and sent at index 7 of a fixed 9-byte management payload.
				byte parameterArray = (byte) parameter;
			
				byte[] dataArray = new byte[9]; 
				dataArray[0] = 0x00;
				dataArray[1] = 0x09;
				dataArray[2] = 0x05;
				dataArray[3] = 0x00;
				dataArray[4] = 0x17;
				dataArray[5] = 0x70;
				dataArray[6] = 0x58;
				dataArray[7] = parameterArray;
				dataArray[8] = 0x00;
			
				res = sendMgmtCommand(dataArray);
			
				if (1 != res) return 2;
			
				// The reply collected for this payload is discarded rather than passed to host.
				mgmtBuf.reset();
			}
			
		break;	
		
		default:
			return 2;
		}
		
		return 1;
	}
	
	/**
	 * Sends a four-byte C4 command with the shared checksum and returns 1 only if an ACK arrives
	 * within 8 s, 0 on NAK and -1 on timeout or failed write.
	 */
	public final int sendAimOff() {
		lastResult = -1;
		char[] dataC4 = new char[257];
		dataC4[0] = (char) 0x04;
		dataC4[1] = (char) 0xC4;
		dataC4[2] = (char) 0x04;
		dataC4[3] = (char) 0x00;
		int tmpC4 = 0;
		int crcC4;
		for (int i = 0; i < dataC4[0]; i++) {
			
			tmpC4 += dataC4[i];
				
		}
		tmpC4 = -tmpC4;
		crcC4 = tmpC4;
		dataC4[4] = (char) ((char) (crcC4 >> 8) & 0xff);
		crcC4 = tmpC4 & 0xff;
		dataC4[5] = (char) (crcC4 & 0xff);		
		
		try {
			if (writeSsi(String.valueOf(dataC4, 0, 6).getBytes("ISO-8859-1")) > 0) {
				Log.i(tag, "aimOff command write successful. Wait for Status.");
				synchronized (cmdAckLock) {
					try {							
						Log.i(tag, "aimOff wait until WAIT_OBJECT_CMD_ACK_NACK notify"); 
						cmdAckLock.wait(8000);                                                  
						Log.i(tag, "aimOff Waiting completed"); 
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						e.printStackTrace();
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}	
		
		return lastResult;	
	}
	
	/**
	 * Same exchange as sendAimOff with opcode C5.
	 */
	public final int sendAimOn() {
		lastResult = -1;
		char[] dataC5 = new char[257];
		dataC5[0] = (char) 0x04;
		dataC5[1] = (char) 0xC5;
		dataC5[2] = (char) 0x04;
		dataC5[3] = (char) 0x00;
		int tmpC5 = 0;
		int crcC5;
		for (int i = 0; i < dataC5[0]; i++) {
			
			tmpC5 += dataC5[i];
				
		}
		tmpC5 = -tmpC5;
		crcC5 = tmpC5;
		dataC5[4] = (char) ((char) (crcC5 >> 8) & 0xff);
		crcC5 = tmpC5 & 0xff;
		dataC5[5] = (char) (crcC5 & 0xff);		
		
		try {
			if (writeSsi(String.valueOf(dataC5, 0, 6).getBytes("ISO-8859-1")) > 0) {
				Log.i(tag, "aimOn command write successful. Wait for Status.");
				synchronized (cmdAckLock) {
					try {							
						Log.i(tag, "aimOn wait until WAIT_OBJECT_CMD_ACK_NACK notify"); 
						cmdAckLock.wait(8000);                                                  
						Log.i(tag, "aimOn Waiting completed"); 
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						e.printStackTrace();
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}	
		
		return lastResult;	
	}
	
	/**
	 * Fire-and-forget D0 frame: the write result is ignored and lastResult is left untouched. It
	 * is sent after DECODE_DATA when decoding is off, after IMAGER_MODE, and on SESSION_LOCK_END.
	 */
	public final void sendSessionUnlock() {
		char[] dataD0 = new char[257];
		dataD0[0] = (char) 0x04;
		dataD0[1] = (char) 0xD0;
		dataD0[2] = (char) 0x04;
		dataD0[3] = (char) 0x00;
		int tmpD0 = 0;
		int crcD0;
		for (int i = 0; i < dataD0[0]; i++) {
					
			tmpD0 += dataD0[i];
						
		}
		tmpD0 = -tmpD0;
		crcD0 = tmpD0;
		dataD0[4] = (char) ((char) (crcD0 >> 8) & 0xff);
		crcD0 = tmpD0 & 0xff;
		dataD0[5] = (char) (crcD0 & 0xff);			
		
		try {
			writeSsi(String.valueOf(dataD0, 0, 6).getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
				
			e.printStackTrace();
		}
	}
	
	/**
	 * Six-byte 96 frame acknowledging a completed barcode; lastResult is set to 1 on a successful
	 * write but is not reset beforehand, so a failed write leaves the earlier value.
	 */
	public final void sendDecodeAck() {
		char[] dataV = new char[257];
		dataV[0] = (char) 0x06;
		dataV[1] = (char) 0x96;
		dataV[2] = (char) 0x04;
		dataV[3] = (char) 0x00;
		dataV[4] = (char) 0x01;
		dataV[5] = (char) 0x00;
		int tmpV = 0;
		int crcV;
		for (int i = 0; i < dataV[0]; i++) {
					
			tmpV += dataV[i];
						
		}
		tmpV = -tmpV;
		crcV = tmpV;	
		dataV[6] = (char) ((char) (crcV >> 8) & 0xff);
		crcV = tmpV & 0xff;
		dataV[7] = (char) (crcV & 0xff);
						
		try {
			if (writeSsi(String.valueOf(dataV, 0, 8).getBytes("ISO-8859-1")) > 0) {
				lastResult = 1;		
			}
		} catch (UnsupportedEncodingException e) {
				
			e.printStackTrace();
		}
	}
	
	/**
	 * Acknowledges one multipacket datagram; unlike most frames, byte 2 is 0x00.
	 */
	public final void ackMultiPacket(int packetNumber) {
		char[] data74 = new char[257];
		data74[0] = (char) 0x04;
		data74[1] = (char) 0x74;
		data74[2] = (char) 0x00;
		// Only one byte carries the number, so it is taken mod 256: packet 300 is acknowledged as
		// 44.
		data74[3] = packetNumber > 255 ? (char) (packetNumber % 256) : (char) packetNumber;		
		int tmp74 = 0;
		int crc74;
		for (int i = 0; i < data74[0]; i++) {
					
			tmp74 += data74[i];
						
		}
		tmp74 = -tmp74;
		crc74 = tmp74;	
		data74[4] = (char) ((char) (crc74 >> 8) & 0xff);
		crc74 = tmp74 & 0xff;
		data74[5] = (char) (crc74 & 0xff);
						
		try {
			if (writeSsi(String.valueOf(data74, 0, 6).getBytes("ISO-8859-1")) > 0) {
				lastResult = 1;		
			}
		} catch (UnsupportedEncodingException e) {
				
			e.printStackTrace();
		}
	}
	
	/**
	 * Records identity and the listener for later calls; scannerManager is static, so the last
	 * init wins for all instances, and the firmware staging buffer is replaced.
	 */
	public final void init(String address, String name, ScannerManager listener) {
		this.name = name;
		this.address = address;
		type = 2;
		version = "1";
		BaseCommandSender.scannerManager = listener;
		
		buffer = new byte[2640];
	}
	
	/**
	 * Sends E8 with the given bit value; success means only that the write went through, since no
	 * ACK is awaited.
	 */
	public final int ledOn(char value) {
		lastResult = -1;
		char[] dataE8 = new char[257];
		dataE8[0] = (char) 0x05;
		dataE8[1] = (char) 0xE8;
		dataE8[2] = (char) 0x04;
		dataE8[3] = (char) 0x00;
		dataE8[4] = value;
		int tmp = 0;
		int crc;
		for (int i = 0; i < dataE8[0]; i++) { 				
			tmp += dataE8[i];				
		}
		tmp = -tmp;
		crc = tmp;
		dataE8[5] = (char) ((char) (crc >> 8) & 0xff);
		crc = tmp & 0xff;
		dataE8[6] = (char) (crc & 0xff);		
		
		
		try {
			if (writeSsi(String.valueOf(dataE8, 0, 7).getBytes("ISO-8859-1")) > 0) {
				lastResult = 1;		
			}
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}
		
		return lastResult;		
	}

	/**
	 * Counterpart of ledOn using opcode E7.
	 */
	public final int ledOff(char value) {
		lastResult = -1;
		char[] dataE7 = new char[257];
		dataE7[0] = (char) 0x05;
		dataE7[1] = (char) 0xE7;
		dataE7[2] = (char) 0x04;
		dataE7[3] = (char) 0x00;
		dataE7[4] = value;
		int tmp = 0;
		int crc;
		for (int i = 0; i < dataE7[0]; i++) {					
			tmp += dataE7[i];						
		}
		tmp = -tmp;
		crc = tmp;	
		dataE7[5] = (char) ((char) (crc >> 8) & 0xff);
		crc = tmp & 0xff;
		dataE7[6] = (char) (crc & 0xff);		
					
		
		try {
			if (writeSsi(String.valueOf(dataE7, 0, 7).getBytes("ISO-8859-1")) > 0) {
				lastResult = 1;		
			}
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}
		
		return lastResult;
	}

	/**
	 * Frames an arbitrary management payload under opcode 0x80 like sendMgmtCommand, but the
	 * caller picks the wait time and whether to wait at all.
	 */
	public final int sendMgmtCommandTimed(int timeOut, boolean waitForAck, byte[] incomingData) {
		
		int length = 0;
		int tmp = 0;
		int crc;
		lastResult = -1;
		
		// The count byte covers the four header bytes plus payload: a 9-byte payload gives length
		// 13 and a 15-byte frame.
		length = incomingData.length + 4;
		
		byte[] dataArrayMgmt = new byte[length + 2];
		dataArrayMgmt[0] = (byte) length;
		dataArrayMgmt[1] = (byte) 0x80;
		dataArrayMgmt[2] = (byte) 0x04;
		dataArrayMgmt[3] = (byte) 0x00;
		System.arraycopy(incomingData, 0, dataArrayMgmt, 4, incomingData.length );	
		
		for (int i = 0; i < length; i++) {
			// Masking with 0xff adds bytes as 0..255, matching the char sums used by the other
			// builders.
			tmp += (int) dataArrayMgmt[i] & 0xff;				
		}
		tmp = -tmp;
		crc = tmp;
		dataArrayMgmt[length] = (byte) ((byte) (crc >> 8) & 0xff);
		crc = tmp & 0xff;
		dataArrayMgmt[length + 1] = (byte) (crc & 0xff);
		
		try {
			if (writeSsi(dataArrayMgmt) > 0) {
				if (waitForAck) {
					Log.i(tag, "mgmtCommand command write successful. Wait for Results.");
					synchronized (mgmtLock) {
						try {							
							Log.i(tag, "mgmtCommand wait " + timeOut + " or until WAIT_OBJECT_SSI_MGMT_RSP notify");
							// Woken by the parser's SSI_MGMT_COMMAND handling, which sets
							// lastResult to 1 only after appending the reply to mgmtBuf.
							mgmtLock.wait(timeOut);                                                  
							Log.i(tag, "mgmtCommand Waiting completed"); 
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							e.printStackTrace();
						}
					}
				}		
		
				else {
					// Without waiting, a successful write is reported as success at once.
					lastResult = 1;
				}
			}
		} catch (Exception e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}

		Log.i(tag, "mgmtCommand returning " + lastResult);
		return lastResult;
		
	}
	
	/**
	 * Frames the payload under opcode 0x80 and waits up to 5000 ms for the reply; the result is 1
	 * once a reply has been stored in mgmtBuf and -1 on timeout or failed write.
	 */
	public final int sendMgmtCommand(byte[] incomingData) {
		
		int length = 0;
		int tmp = 0;
		int crc;
		lastResult = -1;
		
		length = incomingData.length + 4;
		
		byte[] dataArrayMgmt = new byte[length + 2];
		dataArrayMgmt[0] = (byte) length;
		dataArrayMgmt[1] = (byte) 0x80;
		dataArrayMgmt[2] = (byte) 0x04;
		dataArrayMgmt[3] = (byte) 0x00;
		System.arraycopy(incomingData, 0, dataArrayMgmt, 4, incomingData.length );	
		
		for (int i = 0; i < length; i++) {
			tmp += (int) dataArrayMgmt[i] & 0xff;				
		}
		tmp = -tmp;
		crc = tmp;
		dataArrayMgmt[length] = (byte) ((byte) (crc >> 8) & 0xff);
		crc = tmp & 0xff;
		dataArrayMgmt[length + 1] = (byte) (crc & 0xff);
		
		try {
			if (writeSsi(dataArrayMgmt) > 0) {
				Log.i(tag, "mgmtCommand command write successful. Wait for Results.");
				synchronized (mgmtLock) {
					try {							
						Log.i(tag, "mgmtCommand wait until WAIT_OBJECT_SSI_MGMT_RSP notify");
						mgmtLock.wait(5000);                                                  
						Log.i(tag, "mgmtCommand Waiting completed"); 
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}	
	
		Log.i(tag, "mgmtCommand returning " + lastResult);
		return lastResult;
		
	}

	@Override
	public final void onStop() {
	}

	/**
	 * Answers the scanner-initiated requests selected by buf[1], the opcode byte; opcodes other
	 * than the three cases are ignored.
	 */
	public final void handleDeltaCommand(byte[] buf) {
		char data;
		
		data = (char) ((char) buf[1] & (char) 0xff);
		
		switch (data) {
			
		case 0x93: // SSI_PARAM_BARCODE
			
			Log.i(tag, "processDeltaCommand SSI_PARAM_BARCODE");	
			// The reply is an E6 frame with fifth byte 0x01; only the write result decides
			// lastResult, and nobody waits on it.
			lastResult = -1;
			char[] dataE6 = new char[257];
			dataE6[0] = (char) 0x05;
			dataE6[1] = (char) 0xE6;
			dataE6[2] = (char) 0x04;
			dataE6[3] = (char) 0x00;
			dataE6[4] = (char) 0x01;
			int tmpE6 = 0;
			int crcE6;
			for (int i = 0; i < dataE6[0]; i++) {
				
				tmpE6 += dataE6[i];
					
			}
			tmpE6 = -tmpE6;
			crcE6 = tmpE6;
			dataE6[5] = (char) ((char) (crcE6 >> 8) & 0xff);
			crcE6 = tmpE6 & 0xff;
			dataE6[6] = (char) (crcE6 & 0xff);		
			
			try {
				if (writeSsi(String.valueOf(dataE6, 0, 7).getBytes("ISO-8859-1")) > 0) {
					Log.i(tag, "ackParamBarcode command write successful");
					lastResult = 1;		
				}
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}	
			break;
			
		case 0x70: // SESSION_LOCK_REQ
			Log.i(tag, "processDeltaCommand SESSION_LOCK_REQ");
			char[] data71 = new char[257];
			// The reply has count 3, so the checksum covers 03 71 00, whose sum 116 negates to FF
			// 8C, making a five-byte frame.
			data71[0] = (char) 0x03;
			data71[1] = (char) 0x71;
			data71[2] = (char) 0x00;
			int tmp71 = 0;
			int crc71;
			for (int i = 0; i < data71[0]; i++) {
						
				tmp71 += data71[i];
					
			}
			tmp71 = -tmp71;
			crc71 = tmp71;	
			data71[3] = (char) ((char) (crc71 >> 8) & 0xff);
			crc71 = tmp71 & 0xff;
			data71[4] = (char) (crc71 & 0xff);
			
			try {
				writeSsi(String.valueOf(data71, 0, 5).getBytes("ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
		
				e.printStackTrace();
			}
			
			break;
			
		case 0x72: // SESSION_LOCK_END
			Log.i(tag, "processDeltaCommand SESSION_LOCK_END");
			sendSessionUnlock();
			
			
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * Sends E4 and waits up to 8 s on cmdAckLock; returns 1 on ACK, 0 on NAK, -1 on timeout or
	 * failed write.
	 */
	public final int pullTrigger() {
		lastResult = -1;
		char[] dataE4 = new char[257];
		dataE4[0] = (char) 0x04;
		dataE4[1] = (char) 0xE4;
		dataE4[2] = (char) 0x04;
		dataE4[3] = (char) 0x00;
		int tmpE4 = 0;
		int crcE4;
		for (int i = 0; i < dataE4[0]; i++) {
			
			tmpE4 += dataE4[i];
				
		}
		tmpE4 = -tmpE4;
		crcE4 = tmpE4;
		dataE4[4] = (char) ((char) (crcE4 >> 8) & 0xff);
		crcE4 = tmpE4 & 0xff;
		dataE4[5] = (char) (crcE4 & 0xff);		
		
		try {
			if (writeSsi(String.valueOf(dataE4, 0, 6).getBytes("ISO-8859-1")) > 0) {
				Log.i(tag, "pullTrigger command write successful. Wait for Status.");
				synchronized (cmdAckLock) {
					try {							
						Log.i(tag, "pullTrigger wait until WAIT_OBJECT_CMD_ACK_NACK notify"); 
						cmdAckLock.wait(8000);                                                  
						Log.i(tag, "pullTrigger Waiting completed"); 
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						e.printStackTrace();
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}	
		
		return lastResult;

	}

	/**
	 * Parses len bytes of received data, which may hold several frames back to back, and handles
	 * each frame whose checksum matches.
	 */
	public final void processData(int len, byte[] buf) {
		int index = 0;
		
		// A buffer that starts with a delta command is handled as a whole
		if (len >= 2) {
			// Whole-buffer check: when byte 1 is one of the delta opcodes the entire buffer goes
			// to handleDeltaCommand and nothing else in it is parsed.
			char command = (char) ((char) buf[1] & (char) 0xff);
			if (command == 0x70 || command == 0x72 || command == 0x93) {
				handleDeltaCommand(buf);
				return;
			}
		}
		
		ReadBuffer currentReadBuf = new ReadBuffer();
		// State starts at 0 on every call, so a frame split across two calls is not resumed and
		// its bytes are lost.
		parseState = 0;
		while (index < len)
		{
			// Masking turns the signed byte into 0..255 before it is compared with opcodes.
			char data = (char)((char)buf[index] & (char)0xff);

			switch (parseState)
			{
				case 0: // byte count
					
					currentReadBuf = new ReadBuffer();
					currentReadBuf.frameLength = data;
					
					// Count bytes from 4 up start a normal frame. The checksum is seeded with
					// 65536 minus the count, and every header and payload byte is subtracted, so
					// it ends equal to the sender's negated 16-bit sum: for 04 D0 04 00 that is
					// 65536 - 216 = 0xFF28, matching the trailing FF 28.
					if (data >= 0x04 && data <= 0xFF) 
					{ 										
						currentReadBuf.checksum = 65536 - data;
						parseState = 1;
						
					} else if (data >= 0x02 
								&& (len > index + 1) 
								&& (((char) ((char) buf[index + 1] & (char) 0xff) == 0x70) 
								|| ((char) ((char) buf[index + 1] & (char) 0xff) == 0x72)
								|| ((char) ((char) buf[index + 1] & (char) 0xff) == 0x93))) {
								
							// A delta frame spans count + 2 bytes (count bytes plus checksum);
							// index moves by frameLength + 1 here and the loop's index++ adds the
							// last one, so with count 3 at index 0 the next frame starts at index
							// 5.
							byte[] DeltaArray = Arrays.copyOfRange(buf, index, index + data + 2);
							
							handleDeltaCommand(DeltaArray);
							index = index + currentReadBuf.frameLength + 1;
							parseState = 0;
						
					} else {
						
						// index-- cancels the loop's index++, so the same position is visited in
						// state 7, which zeroes len and ends the loop; the rest of the buffer is
						// dropped.
						parseState = 7;						
						index--;
					}
					
					break;
				case 1: // opcode
					currentReadBuf.opcode = data;	
					currentReadBuf.checksum -= data;					
					parseState = 2;
					
					break;
				case 2: // message source
			
					parseState = 3;
					currentReadBuf.checksum -= data;
								
					break;
				case 3: // status flags
					currentReadBuf.status = data;
					currentReadBuf.checksum -= data;
					if (currentReadBuf.frameLength == 4) {
						parseState = 5;						
					}
					else {
						parseState = 4;
					}
					
					// position counts bytes consumed, so payload char i is stored at
					// buffer[position - 4] and the payload ends when position reaches frameLength;
					// a count of 4 means no payload.
					currentReadBuf.position = 4;
					break;
					
				case 4: // payload				
					currentReadBuf.buffer[currentReadBuf.position - 4] = data;
					currentReadBuf.position++;
					currentReadBuf.checksum -= data;
					
					if (currentReadBuf.position == currentReadBuf.frameLength) {
						parseState = 5;
					}
					
					break;
					
				case 5: // checksum high byte				
					// A zero follows the last payload char; with frameLength 4 this writes
					// buffer[0].
					currentReadBuf.buffer[currentReadBuf.position - 4] = 0x00;
					currentReadBuf.receivedChecksum = data << 8;
					parseState = 6;					

					break;
				case 7: // stop parsing
					len = 0;
					break;	
				case 6: // checksum low byte										
					currentReadBuf.receivedChecksum |= data;								
					
					// A mismatching frame is dropped silently: no handler runs and nothing is sent
					// back.
					if (currentReadBuf.receivedChecksum == currentReadBuf.checksum) {
						switch (currentReadBuf.opcode)
						{

							case 0xF3: // DECODE_DATA
							Log.i(tag, "processData DECODE_DATA");

								// Status bit 0x02 marks a continuation frame, which is only
								// appended to decodeBuf and never dispatched.
								if ((currentReadBuf.status & 0x02) > 0) {
											
									try {
										Log.i(tag, "ProtocolDefs.DECODE_DATA decode data Continuation enqueue into buffer");
										if(decodeEnabled) {
											// In decode mode RsmUtils.extractPayload picks the
											// bytes; a null result appends nothing.
											byte[] decodedPayload = RsmUtils.extractPayload(currentReadBuf);
											if (decodedPayload != null)
												decodeBuf.write(decodedPayload);
										} else {
											// Raw mode drops the leading type char: with
											// frameLength 10 the payload is buffer[0..5] and
											// buffer[1..5], five bytes, are copied; max keeps
											// short frames from giving a negative size.
											int decodeLen = Math.max(0, currentReadBuf.frameLength - 5);
											byte[] decodeArray = new byte[decodeLen];
											for( int i=1; i<=decodeLen; i++ ) {
												decodeArray[i-1] = (byte) currentReadBuf.buffer[i];
											}
											decodeBuf.write(decodeArray);
										}
										
									} catch (IOException e) {													
										Log.i(tag, "ProtocolDefs.DECODE_DATA Exception occurred. " + e.getMessage());
										e.printStackTrace();
									}								
													
								}

								else {
									Log.i(tag, "ProtocolDefs.DECODE_DATA Final packet received");									
									try {
										Log.i(tag, "ProtocolDefs.DECODE_DATA decode data enqueue into buffer");
										if(decodeEnabled) {
											byte[] decodedPayload = RsmUtils.extractPayload(currentReadBuf);
											if (decodedPayload != null)
												decodeBuf.write(decodedPayload);

										} else {
											int decodeLen = Math.max(0, currentReadBuf.frameLength - 5);
											byte[] decodeArray = new byte[decodeLen];
											for( int i=1; i<=decodeLen; i++ ) {
												decodeArray[i-1] = (byte) currentReadBuf.buffer[i];
											}
											decodeBuf.write(decodeArray);

										}

									} catch (IOException e) {
										Log.i(tag, "ProtocolDefs.DECODE_DATA Exception occurred. " + e.getMessage());

										e.printStackTrace();
									}

									// On a frame flagged 0x01 (retransmit, per the log) the
									// barcode is dispatched only if its accumulated bytes differ
									// from the previous barcode's.
									if ((currentReadBuf.status & 0x01) > 0) {
										
										Log.i(tag, "ProtocolDefs.DECODE_DATA retransmit");
										if (lastDecodeBuf == null || !Arrays.equals(lastDecodeBuf.toByteArray(), decodeBuf.toByteArray()))
										{

											byte[] decodedData = CompatUtils.stripFrames(decodeBuf, decodeEnabled, mode);
											// The barcode type is the first payload char of the
											// final frame.
											int type = currentReadBuf.buffer[0];
											Log.i(tag, "ProtocolDefs.DECODE_DATA Barcode Data = ** Use Debug Build *** Type = " + type);
											dispatch(type, decodedData);
										} else {
											Log.i(tag, "ProtocolDefs.DECODE_DATA retransmit and same as previous barcode. Ignore this.");
										}
									} else {
										byte[] decodedData = CompatUtils.stripFrames(decodeBuf, decodeEnabled, mode);
										int type = currentReadBuf.buffer[0];
										Log.i(tag, "ProtocolDefs.DECODE_DATA Barcode Data = ** Use Debug Build *** Type = " + type);
										dispatch(type, decodedData);
									}
									
									(lastDecodeBuf = new ByteArrayOutputStream()).write(decodeBuf.toByteArray(), 0, decodeBuf.size());
									// The copy into lastDecodeBuf just above has to happen before
									// these resets, since it is what the next retransmit is
									// compared with.
									packetBuf.reset();
									decodeBuf.reset();
									if (decodeEnabled) { 
										sendDecodeAck();
									}

								}
								
								// In raw mode every DECODE_DATA frame, continuation or final, is
								// followed by a session unlock.
								if (decodeEnabled == false) 
								{									
									sendSessionUnlock();
								}																						
											
								break;
							case 0xF7: // IMAGER_MODE
								Log.i(tag, "processData IMAGER_MODE");
								char imageMode = currentReadBuf.buffer[0];
								// Any IMAGER_MODE frame is answered with a session unlock.
								sendSessionUnlock();
																
								break;
							case 0x91: // SSI_SCANNER_INIT
									
								Log.i(tag, "processData SSI_SCANNER_INIT");
								// Counts as the ACK that sendHostInit waits for.
								notifyCmdAck();
								int bufferSize = 0;

								if (currentReadBuf.buffer.length > 36) {
									// Reads payload char 36; formatting it as four hex digits and
									// parsing base 16 returns the same number, so char 0x0100
									// gives 256. Any nonzero value sets fastFirmware, which makes
									// writeSsi obey the window.
									bufferSize = Integer.parseInt(String.format("%04x", (int) Array.getChar(currentReadBuf.buffer, 36)), 16);
									Log.i(tag, "Faster Firmware Update queue size: " + bufferSize);
								}
								
								if (0 != bufferSize)
								{
									fastFirmware = true;
								}								
								else
								{									
									fastFirmware = false;
								}
								// firmwareQueued is cleared on every scanner init, whatever the
								// queue size.
								firmwareQueued = false;								
								
								break;
							case 0x79: // SSI_BT_BULK_PAUSE
								Log.i(tag, "processData SSI_BT_BULK_PAUSE");
								byte[] startBytes = new byte[4];
								char[] pauseData = currentReadBuf.buffer;
								byte[] pauseBytes = new byte[pauseData.length];
								for (int i = 0; i < pauseData.length; i++) {
									pauseBytes[i] = (byte) (pauseData[i] & 0xff);
								}
								// Payload bytes 0..3 give the window start and bytes 4..7 its
								// size, both big-endian through bytesToInt; setting windowReady
								// afterwards lets a spinning writer recompute its window.
								System.arraycopy(pauseBytes, 0, startBytes, 0, 4);
								windowStart = bytesToInt(startBytes);
								byte[] sizeBytes = new byte[4];
								char[] sizeData = currentReadBuf.buffer;
								byte[] sizeSource = new byte[sizeData.length];
								for (int i = 0; i < sizeData.length; i++) {
									sizeSource[i] = (byte) (sizeData[i] & 0xff);
								}
								System.arraycopy(sizeSource, 4, sizeBytes, 0, 4);
								windowSize = bytesToInt(sizeBytes);
								windowReady = true;
								
								break;
							case 0x80: // SSI_MGMT_COMMAND
								Log.i(tag, "processData SSI_MGMT_COMMAND");
								// The lock is held while the reply is stored, so a waiter in
								// sendMgmtCommand cannot wake before mgmtBuf and lastResult are
								// both set.
								synchronized (mgmtLock) {
									try {
										// The reply is the whole payload, frameLength - 4 bytes; a
										// frame with count 4 appends nothing but still signals
										// success.
										int mgmtLen = currentReadBuf.frameLength - 4;
										byte[] mgmtData = new byte[mgmtLen];
										for (int i = 0; i < mgmtLen; i++) {
											mgmtData[i] = (byte) currentReadBuf.buffer[i];
										}
										mgmtBuf.write(mgmtData);
										Log.i("processMgmtData mgmtData.write ", "** Use Debug Build ***");
									} catch (IOException e) {
										e.printStackTrace();
									}
									Log.i(tag, "processMgmtData notify WAIT_OBJECT_SSI_MGMT_RSP");
									lastResult = 1;
									mgmtLock.notifyAll();
								}
								
								break;
							case 0xD0: // CMD_ACK
								Log.i(tag, "processData CMD_ACK");
								notifyCmdAck();
								
								break;
							case 0xD1: // CMD_NAK
								Log.i(tag, "processData CMD_NAK");
								synchronized (cmdAckLock) {
									Log.i(tag, "processData notify WAIT_OBJECT_CMD_ACK_NACK: Status SSI_STATUS_FAILED.");
									// 0 makes the waiting sender report NAK, which processCommand
									// turns into 2.
									lastResult = 0;
									cmdAckLock.notifyAll();
								}
								
								break;
							case 0x73: // SSI_MULTIPACKET
								Log.i(tag, "processData SSI_MULTIPACKET");
								
								int dataLen = 0;
								int packetNumber = 0;
								
								// Only one byte is available, so numbers above 255 cannot be
								// carried here.
								packetNumber = currentReadBuf.buffer[0];
		
								Log.i(tag, "processMultipacketData: Packet Number =  " + packetNumber + " last packet number = " + lastPacketNumber);
								
								//Workaround to fix more than 255 packets
								if (lastPacketNumber >= 255) {
									// From 255 on the received byte is ignored and the next number
									// is assumed, so packet 256 arriving as 0 is not taken for a
									// new session.
									packetNumber = lastPacketNumber + 1;
									Log.i(tag, "processMultipacketData: WORKAROUND required. More than 255 packets. Making currentPacketNumber = " + packetNumber);
								}
								// Packet 0 opens a session; an unfinished earlier session's
								// buffered data is discarded first.
								if (packetNumber == 0)
								{
									if (lastPacketNumber != -1)
									{
										Log.i(tag,"New processMultipacketData session while previous is not terminated");
										packetBuf.reset();
										decodeBuf.reset();
									}
									lastPacketNumber = 0;
									char typeByte = currentReadBuf.buffer[1];
									payloadType = typeByte;
									totalLength = 0x00;
									totalReceived = 0;
									// Total length is big-endian in payload chars 2..5: 00 00 01
									// 2C gives 300.
									totalLength = totalLength | (currentReadBuf.buffer[2] << 24);
									totalLength = totalLength | (currentReadBuf.buffer[3] << 16);
									totalLength = totalLength | (currentReadBuf.buffer[4] << 8);
									totalLength = totalLength | currentReadBuf.buffer[5];
									// Both branches end up copying the same bytes: with
									// frameLength 40, raw mode gets 30 then 29 after the barcode
									// type byte, decode mode gets 27, then 26, plus 3, which is
									// again 29, all taken from payload chars 7..35.
									if (0xF3 == typeByte && decodeEnabled)
									{
										dataLen = currentReadBuf.frameLength - 13;
									}
									else
									{
										dataLen = currentReadBuf.frameLength - 10;
									}
									
									Log.i(tag, "processMultipacketData: First Packet Payload Type =  " + String.format("%02x", payloadType) + " Size =  " + totalLength);
								}																
								else if (packetNumber != lastPacketNumber + 1) {
									// Out of sequence packet: answer with a NAK
									char[] dataD1 = new char[257];
									// lastPacketNumber is left as it was, so a resend of the
									// expected packet is still accepted; the break exits the
									// opcode switch without storing anything.
									dataD1[0] = (char) 0x05;
									dataD1[1] = (char) 0xD1;
									dataD1[2] = (char) 0x04;
									dataD1[3] = (char) 0x00;
									dataD1[4] = (char) 0x01;
									int tmpD1 = 0;
									int crcD1;
									lastResult = -1;
									for (int i = 0; i < dataD1[0]; i++) {
										tmpD1 += dataD1[i];
									}
									tmpD1 = -tmpD1;
									crcD1 = tmpD1;	
									dataD1[5] = (char) ((char) (crcD1 >> 8) & 0xff);
									crcD1 = tmpD1 & 0xff;
									dataD1[6] = (char) (crcD1 & 0xff);		
													
									try {
										if (writeSsi(String.valueOf(dataD1, 0, 7).getBytes("ISO-8859-1")) > 0) {
											lastResult = 1;		
										}
									} catch (UnsupportedEncodingException e) {
											
										e.printStackTrace();
									}
									break;
								}
								else
								{
									// Later datagrams carry only the packet number ahead of the
									// data, hence frameLength - 5.
									dataLen = currentReadBuf.frameLength - 5;
									lastPacketNumber = packetNumber;
								}
								
								// Only 0xF3 and 0xB1 sessions store data; datagrams of any other
								// type are neither stored nor acknowledged.
								if (0xF3 == payloadType) {
									try {
										if (packetNumber == 0) {
											// The first datagram puts the barcode type at payload
											// char 6, just before the data.
											barcodeType = currentReadBuf.buffer[6];
											dataLen = dataLen - 1;									
										}
										
										if (dataLen < 0) {
											Log.i(tag, "processMultipacketData: packet shorter than its header");
											break;
										}
										
										if (decodeEnabled) {
											// Continuation data starts at payload char 1, right
											// after the packet number.
											int writeLen = packetNumber == 0 ? dataLen + 3 : dataLen;
											byte[] decodeArray = new byte[writeLen];
											for (int i = 0; i < writeLen; i++) {
												decodeArray[i] = (byte) currentReadBuf.buffer[packetNumber == 0 ? i + 7 : i + 1];
											}
											decodeBuf.write(decodeArray);
										} else {
											byte[] decodeArray = new byte[dataLen];
											for (int i = 0; i < dataLen; i++) {
												decodeArray[i] = (byte) currentReadBuf.buffer[packetNumber == 0 ? i + 7 : i + 1];
											}
											decodeBuf.write(decodeArray);
										}
										
										// totalReceived grows by exactly the number of bytes
										// written to decodeBuf.
										if (decodeEnabled && packetNumber == 0) totalReceived = totalReceived + dataLen + 3;
										else totalReceived = totalReceived + dataLen;
										// lastPacketNumber is acknowledged rather than the
										// received byte; ackMultiPacket reduces it mod 256.
										ackMultiPacket(lastPacketNumber); // ACK each datagram
										Log.i(tag, "Total Received = " + totalReceived + " Current Packet Data Length =  " + dataLen + " Total Length = " + totalLength);
										// Completion is judged by byte count, not by a flag. Once
										// complete the decode ACK is sent, the barcode dispatched,
										// the buffers cleared and lastPacketNumber set to -1, so
										// any further datagram other than packet 0 is NAKed.
										if (totalReceived >= totalLength) {
											sendDecodeAck();
											byte[] decodedData = CompatUtils.stripFrames(decodeBuf, decodeEnabled, mode);
											Log.i(tag, "ProtocolDefs.DECODE_DATA Barcode Data = ** Use Debug Build *** Type = " + barcodeType);
											dispatch(barcodeType, decodedData);
											packetBuf.reset();
											decodeBuf.reset();																												
											lastPacketNumber = -1;
										}
									}
									catch (IOException ioe) {								
										
										ioe.printStackTrace();
									}	
								}
								else if (0xB1 == payloadType)
								{
									try {
										// The sum is taken before the header is subtracted, so
										// packet 0's ten header bytes count toward totalLength:
										// with frameLength 40, 30 is added but only the 20 bytes
										// from payload char 16 are stored.
										totalReceived = totalReceived + dataLen;
										if (packetNumber == 0) dataLen = dataLen - 10;	
										byte barcodeTypeB1 = (byte) currentReadBuf.buffer[14];
										if (dataLen < 0) {
											Log.i(tag, "processMultipacketData: packet shorter than its header");
											break;
										}
										byte[] extraArray = new byte[dataLen];
										for (int i = 0; i < dataLen; i++) {
											extraArray[i] = (byte) currentReadBuf.buffer[packetNumber == 0 ? i + 16 : i + 1];
										}
										extraBuf.write(extraArray);
										ackMultiPacket(lastPacketNumber); // ACK each datagram
										Log.i(tag, "Total Received = " + totalReceived + " Current Packet Data Length =  " + dataLen + " Total Length = " + totalLength);
										if (totalReceived >= totalLength) {
											sendDecodeAck();
											extraBuf.toByteArray();
											extraBuf.reset();
											lastPacketNumber = -1;
										}
									}
									catch (IOException ioe) {								
										ioe.printStackTrace();
									}	
								}
								
								break;
								
							default:
								Log.i(tag, "Error: processData default case reached.");
								break;

						}
					}
					
					// If bytes remain after a complete frame, parsing restarts at the count state
					// for the next frame; otherwise the loop simply ends.
					if (len > index + 1) {
						Log.i(tag, "RECEIVED DATA CONTAINS MORE THAN ONE SSI PACKET");
						parseState = 0;
					}
					break;
					
				default:
					break;
					
				}
				index++;	
			
		}
		
		return;
	}

	/**
	 * Sends the 12-byte host init frame and waits up to 8 s; either CMD_ACK or SSI_SCANNER_INIT
	 * from the scanner releases the wait with lastResult 1.
	 */
	public final int sendHostInit() {
		lastResult = -1;
		char[] data90 = new char[257];
		data90[0] = (char) 0x0C;
		data90[1] = (char) 0x90;
		data90[2] = (char) 0x04;

		data90[3] = (char) 0x00;
		data90[4] = (char) 0x00;
		data90[5] = (char) 0x02;
		data90[6] = (char) 0x00;
		data90[7] = (char) 0x05;
		data90[8] = (char) 0x00;
		data90[9] = (char) 0x09;
		data90[10] = (char) 0x02;
		data90[11] = (char) 0x28;

		int tmp = 0;
		int crc;
		for (int i = 0; i < data90[0]; i++) {
			
			tmp += data90[i];				
		}
		tmp = -tmp;
		crc = tmp;
		data90[12] = (char) ((char) (crc >> 8) & 0xff);
		crc = tmp & 0xff;
		data90[13] = (char) (crc & 0xff);

		try {
			if (writeSsi(String.valueOf(data90, 0, 14).getBytes("ISO-8859-1")) > 0) {
				Log.i(tag, "sendHostInit command write successful. Wait for Status.");
				synchronized (cmdAckLock) {
					try {
						Log.i(tag, "sendHostInit wait until WAIT_OBJECT_CMD_ACK_NACK notify");
						cmdAckLock.wait(8000);
						Log.i(tag, "sendHostInit Waiting completed");
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						e.printStackTrace();
					}
				}
			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return lastResult;

	}
	
	/**
	 * Queues a type 5 message with one attribute; type 5 is one of the types processCommand sends
	 * with sendMgmtCommand.
	 */
	public final void requestSettings() {
		ArrayList<Attribute> atts = new ArrayList<Attribute>();

		atts.add(new Attribute(1698, 'W', 8000, (byte) 0));

		enqueue(new ScannerMessage((short) 5, atts));
	}
	
	/**
	 * Writes one frame to ssiOut and returns 1, or 0 after an IOException or interrupt. With
	 * fastFirmware set, a frame no smaller than the current window first waits for pause frames,
	 * but unlike writeSsiPaced it never lowers window or raises bytesSent.
	 */
	public final int writeSsi(byte[] data) {
		try {
			Log.i(tag, data.length + " SSI bytes sent: ** Use Debug Build ***");
			if (fastFirmware)
				while(data.length >= this.window) {
					// Polls every 10 ms with no time limit, so the writer stays blocked until a
					// pause frame arrives.
					while (windowReady == false) {	
					Thread.sleep(10);								
						if (windowReady == true) {
							break;
						} 
					}		
					// Room left is the announced size minus bytes sent past the announced start:
					// start 1000, size 4096 and 1500 sent give 3596.
					window = windowSize - (bytesSent - windowStart);
					windowReady = false;
				}
			
			ssiOut.write(data);
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Always paced: waits for a window larger than the data, writes to flowOut, then charges the
	 * write to the window. Example: start 0, size 4096, 1000 already sent gives 3096, so a
	 * 2640-byte write goes out, leaving window 456 and bytesSent 3640; the next 2640-byte write
	 * waits for another pause frame.
	 */
	public final int writeSsiPaced(byte[] data) {
		try {
			Log.i(tag, data.length + " SSI bytes sent: ** Use Debug Build ***");
			
			while(data.length >= this.window) {
				
				while (windowReady == false) {	
					Thread.sleep(10);								
					if (windowReady == true) {
						break;
					} 
				}		
				window = windowSize - (bytesSent - windowStart);
				windowReady = false;				
			}
			
			flowOut.write(data);
			
			// These updates keep the next recomputation correct; without them every write would
			// seem to fit the same window.
			window = window - data.length;
			bytesSent = bytesSent + data.length;
			return 1;			
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}
		
		return 0;
	}

	@Override
	public final boolean isDecodeEnabled() {		
		return decodeEnabled;
	}

}
