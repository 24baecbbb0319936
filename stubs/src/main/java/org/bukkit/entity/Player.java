// Stand-in for the server API.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, CommandSender
{
	Location getLocation();

	World getWorld();

	List<MetadataValue> getMetadata(String metadataKey);

	void setMetadata(String metadataKey, MetadataValue newMetadataValue);

	void removeMetadata(String metadataKey, Plugin owningPlugin);
}
