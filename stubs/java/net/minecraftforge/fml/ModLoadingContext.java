// Stand-in for Forge's ModLoadingContext.
package net.minecraftforge.fml;

import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    // Set by the host before it constructs the mod.
    public String modId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    // Reads config/<modid>-<type>.toml when it is there.
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase() + ".toml");
        // This reads the file at once, whereas Forge loads registered configs later.
        if (Files.exists(file)) {
            spec.setConfig(new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
        }
    }
}
