/*
 * Abstract holder of a device's id, type, activity, name, address and serial.
 */
package bluetooth2;

public abstract class DeviceInfo {
	public int id;
	public int type;
	public boolean active;
	public String name;
	public String address;
	public String serial;
}
