/*
 * Holds one log line: its message, its creation time in milliseconds as text, and the adid at
 * creation. Only these three fields are serialized, through serialPersistentFields, so after a
 * load from the queue file retryCount and success are back at 0 and false. equals and hashCode use
 * the same three fields, so two entries built from equal values count as equal.
 */
package com.dorrolin.shihun.clientlog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

public class SendData implements Serializable {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Cached hash value. It is transient, so it is 0 after a load and recomputed on first use, and
	 * 0 also means not yet computed.
	 */
	private transient int		hashCode;
	private static final ObjectStreamField[] serialPersistentFields =
	{
		new ObjectStreamField("adid", String.class),
		new ObjectStreamField("message", String.class),
		new ObjectStreamField("timestamp", String.class)
	};

	public String message;
	public String timestamp;
	public String adid;
	public boolean success = false;
	public int retryCount = 0;

	public SendData(String message) {
		this.message =  message;
		this.timestamp = Long.toString(System.currentTimeMillis());
		this.adid = LogCommon.getAdid();
	}

	public String toString() {
		// Body sent in the POST: a leading A, then adid, timestamp and message, each set off by
		// bars. For example, adid "x", time "1000" and message "hi" give "|A|x|1000|hi|".
		return LogCommon.formatString("|A|%s|%s|%s|",adid, timestamp, message);
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
	}

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {

		// Fields are looked up by name, so their order in the stream does not matter.
		ObjectInputStream.GetField fields = ois.readFields();

		// our "pseudo-constructor"
		adid = LogCommon.readStringField(fields, "adid", "null");
		message = LogCommon.readStringField(fields, "message", "null");
		timestamp = LogCommon.readStringField(fields, "timestamp", "null");
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}

		SendData other = (SendData) obj;
		if (!LogCommon.equalString(this.adid, other.adid))
		{
			return false;
		}
		if (!LogCommon.equalString(this.message, other.message))
		{
			return false;
		}
		if (!LogCommon.equalString(this.timestamp, other.timestamp))
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == 0) {
			int result = 17;
			result = 37 * result + LogCommon.hashString(this.adid);
			result = 37 * result + LogCommon.hashString(this.message);
			result = 37 * result + LogCommon.hashString(this.timestamp);
			this.hashCode = result;
		}

		return this.hashCode;
	}
}
