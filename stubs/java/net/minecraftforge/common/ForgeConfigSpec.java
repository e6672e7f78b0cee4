// Stand-in for Forge's ForgeConfigSpec: boolean values under TOML sections, taken from a parsed file.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.Config;

public class ForgeConfigSpec {

    private final List<BooleanValue> values = new ArrayList<>();

    // A value the file does not hold keeps what it had.
    public void setConfig(Config config) {
        for (BooleanValue value : values) {
            if (config.get(value.path) instanceof Boolean fromFile) value.set(fromFile);
        }
    }

    public static class Builder {

        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private String section = "";

        /**
         * Comments are dropped here; Forge writes them into the config file.
         */
        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String name) {
            section += name + ".";
            return this;
        }

        public Builder pop() {
            section = section.substring(0, section.lastIndexOf('.', section.length() - 2) + 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            BooleanValue value = new BooleanValue();
            value.path = section + key;
            value.set(defaultValue);
            spec.values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return spec;
        }
    }

    public static class BooleanValue {

        private String path;
        private volatile boolean value;

        public Boolean get() {
            return value;
        }

        /**
         * Only sets the in-memory value; Forge's set also writes it to the config.
         */
        public void set(boolean value) {
            this.value = value;
        }
    }
}
