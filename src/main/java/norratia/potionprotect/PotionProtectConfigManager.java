/*
 * Reads the three potion tier sizes and the fence removal flag from the plugin's config.yml,
 * writing the bundled default config first when the file check fails; the initial field values
 * apply only until loadConfigs runs.
 */
package norratia.potionprotect;

import org.bukkit.configuration.file.FileConfiguration;

public class PotionProtectConfigManager {
	
	private PotionProtection plugin;
	
	public int pot1size = 16, pot2size = 20, pot3size = 30;
	public boolean removeFences = true;

	PotionProtectConfigManager(PotionProtection plugin) {
		this.plugin = plugin;
	}

	public void loadConfigs() {
		if(FileIO.checkFile("/PotionProtect/","config.yml") == false) {
			plugin.saveDefaultConfig();
		}
		else {
			plugin.getConfig().options().copyDefaults(true);
		}
		FileConfiguration configs = plugin.getConfig();
		pot1size = configs.getInt("pot 1 size");
		pot2size = configs.getInt("pot 2 size");
		pot3size = configs.getInt("pot 3 size");
		removeFences = configs.getBoolean("remove fences");
	}
}
