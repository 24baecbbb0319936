// Stand-in for the server API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue
{
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value)
	{
		this.value = value;
	}

	@Override
	public Object value()
	{
		return value;
	}

	@Override
	public long asLong()
	{
		// Non-numbers throw here, unlike Bukkit's conversion.
		return ((Number) value).longValue();
	}
}
