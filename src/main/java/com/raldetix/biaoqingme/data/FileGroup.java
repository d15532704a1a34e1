package com.raldetix.biaoqingme.data;

import java.io.File;
import java.util.ArrayList;

/**
 * Groups files under a name; both fields start null until set.
 */
public class FileGroup {
	public String name;
	
	/* The files belonging to the group */
	public ArrayList<File> files;
}
