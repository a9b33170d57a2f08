package bluetooth2;

/**
 * Plain holder of device fields. Being abstract, it is used only through subclasses.
 */
public abstract class DeviceInfo {
	public int major;
	public int minor;
	public boolean enabled;
	public String name;
	public String address;
	public String serial;
}
