// Stand-in for the server API.
package org.bukkit.metadata;

public interface MetadataValue
{
	Object value();

	long asLong();
}
