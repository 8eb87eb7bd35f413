package ch.quadetia.kapps.world;

import ch.quadetia.util.Configuration;

/**
 * A grid of cells, wrapped around at its edges. A cell holds a tree, or a leaf, Kara, or Kara on
 * a leaf. There is always exactly one Kara.
 *
 * The file format is a line "width height", then one line per row with one character per cell:
 * '.' empty, 'T' tree, 'L' leaf, 'N', 'E', 'S', 'W' Kara facing north, east, south or west, and
 * 'n', 'e', 's', 'w' Kara facing that way on a leaf.
 */
public class World {

	public static final int NORTH = 0;
	public static final int EAST = 1;
	public static final int SOUTH = 2;
	public static final int WEST = 3;

	protected static final String KARA_CHARS = "NESW";

	protected int width;
	protected int height;
	protected boolean[][] trees;
	protected boolean[][] leaves;
	protected int karaX;
	protected int karaY;
	protected int karaDirection;

	/**
	 * An empty world with Kara in the top left cell, facing east.
	 */
	public World(int width, int height) {
		this.width = width;
		this.height = height;
		trees = new boolean[width][height];
		leaves = new boolean[width][height];
		karaDirection = EAST;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isTree(int x, int y) {
		return trees[wrap(x, width)][wrap(y, height)];
	}

	public boolean isLeaf(int x, int y) {
		return leaves[wrap(x, width)][wrap(y, height)];
	}

	public int getKaraX() {
		return karaX;
	}

	public int getKaraY() {
		return karaY;
	}

	public int getKaraDirection() {
		return karaDirection;
	}

	public void setKara(int x, int y, int direction) {
		karaX = wrap(x, width);
		karaY = wrap(y, height);
		karaDirection = direction;
	}

	/**
	 * The x of the cell next to (x, y) in the direction, wrapped around.
	 */
	public int nextX(int x, int direction) {
		return wrap(x + ((direction == EAST) ? 1 : (direction == WEST) ? -1 : 0), width);
	}

	public int nextY(int y, int direction) {
		return wrap(y + ((direction == SOUTH) ? 1 : (direction == NORTH) ? -1 : 0), height);
	}

	protected static int wrap(int i, int size) {
		return ((i % size) + size) % size;
	}

	/**
	 * The object a drag takes from the cell: Kara, a tree or a leaf, or null for an empty cell.
	 */
	public WorldObject getObjectAt(int x, int y) {
		if ((x == karaX) && (y == karaY)) return WorldObject.KARA[karaDirection];
		if (trees[x][y]) return WorldObject.TREE;
		if (leaves[x][y]) return WorldObject.LEAF;
		return null;
	}

	/**
	 * A tree needs an empty cell; a leaf a cell without a tree or a leaf; Kara a cell without a
	 * tree.
	 */
	public boolean canPlace(WorldObject o, int x, int y) {
		if (trees[x][y]) return false;
		if (o == WorldObject.TREE) return !leaves[x][y] && !((x == karaX) && (y == karaY));
		if (o == WorldObject.LEAF) return !leaves[x][y];
		return true;
	}

	/**
	 * Places the object, if canPlace allows it; Kara leaves the cell it stood in.
	 */
	public void place(WorldObject o, int x, int y) {
		if (!canPlace(o, x, y)) return;
		if (o == WorldObject.TREE) {
			trees[x][y] = true;
		} else if (o == WorldObject.LEAF) {
			leaves[x][y] = true;
		} else {
			for (int d = 0; d < WorldObject.KARA.length; d++) {
				if (o == WorldObject.KARA[d]) setKara(x, y, d);
			}
		}
	}

	/**
	 * Removes a tree or a leaf from the cell. Kara stays in the world.
	 */
	public void remove(WorldObject o, int x, int y) {
		if (o == WorldObject.TREE) trees[x][y] = false;
		if (o == WorldObject.LEAF) leaves[x][y] = false;
	}

	/**
	 * Reads a world in the file format.
	 *
	 * @throws Exception naming the line that breaks the format
	 */
	public static World read(String text) throws Exception {
		String[] lines = text.split("\r?\n");
		World w;
		try {
			String[] size = lines[0].trim().split("\\s+");
			w = new World(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		} catch (RuntimeException e) {
			throw error(1, lines[0]);
		}
		int karas = 0;
		for (int y = 0; y < w.height; y++) {
			String line = (y + 1 < lines.length) ? lines[y + 1].trim() : "";
			if (line.length() != w.width) throw error(y + 2, line);
			for (int x = 0; x < w.width; x++) {
				char c = line.charAt(x);
				int kara = KARA_CHARS.indexOf(Character.toUpperCase(c));
				if (kara >= 0) {
					w.setKara(x, y, kara);
					w.leaves[x][y] = Character.isLowerCase(c);
					karas++;
				} else if (c == 'T') {
					w.trees[x][y] = true;
				} else if (c == 'L') {
					w.leaves[x][y] = true;
				} else if (c != '.') {
					throw error(y + 2, line);
				}
			}
		}
		if (karas != 1) {
			throw new Exception(Configuration.getInstance().getString("language/$language/world/onekara"));
		}
		return w;
	}

	protected static Exception error(int lineNumber, String line) {
		return new Exception(Configuration.getInstance().getFormatString(
			"language/$language/world/fileerror", new String[] {"" + lineNumber, line}));
	}

	/**
	 * The world in the file format.
	 */
	public String write() {
		StringBuffer s = new StringBuffer(width + " " + height + "\n");
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((x == karaX) && (y == karaY)) {
					char c = KARA_CHARS.charAt(karaDirection);
					s.append(leaves[x][y] ? Character.toLowerCase(c) : c);
				} else {
					s.append(trees[x][y] ? 'T' : leaves[x][y] ? 'L' : '.');
				}
			}
			s.append('\n');
		}
		return s.toString();
	}

	/**
	 * Two worlds are equal if they have the same size, objects and Kara.
	 */
	public boolean equals(Object o) {
		return (o instanceof World) && write().equals(((World) o).write());
	}

	public int hashCode() {
		return write().hashCode();
	}
}
