// Stand-in for Bukkit's FileConfiguration: a UTF-8 YAML file read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration{

	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();

	public FileConfiguration(File file){
		this.file = file;
		try(InputStream in = new FileInputStream(file)){
			values.putAll(new Yaml().<Map<String, Object>>load(in));
		} catch(FileNotFoundException e){
			// no file yet: the defaults serve
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public void addDefault(String path, Object value){
		defaults.put(path, value);
	}

	public FileConfiguration options(){
		return this;
	}

	public void copyDefaults(boolean copy){
		if(copy){
			for(String path : defaults.keySet()){
				values.putIfAbsent(path, defaults.get(path));
			}
		}
	}

	public String getString(String path){
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * save takes no file here; Bukkit's FileConfiguration.save needs the target file as an
	 * argument.
	 */
	public void save(){
		file.getParentFile().mkdirs();
		try{
			Files.write(file.toPath(), new Yaml().dump(values).getBytes("UTF-8"));
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
