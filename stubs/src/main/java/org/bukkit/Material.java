// Stand-in for Bukkit's org.bukkit.Material (1.7.10 API): the materials the project names, with their ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), SAPLING(6), POWERED_RAIL(27), DETECTOR_RAIL(28), LONG_GRASS(31), DEAD_BUSH(32), YELLOW_FLOWER(37),
    RED_ROSE(38), BROWN_MUSHROOM(39), RED_MUSHROOM(40), TORCH(50), REDSTONE_WIRE(55), SIGN_POST(63), WOODEN_DOOR(64),
    LADDER(65), RAILS(66), WALL_SIGN(68), LEVER(69), STONE_PLATE(70), IRON_DOOR_BLOCK(71), WOOD_PLATE(72),
    REDSTONE_TORCH_OFF(75), REDSTONE_TORCH_ON(76), STONE_BUTTON(77), SNOW(78), SUGAR_CANE_BLOCK(83), DIODE_BLOCK_OFF(93),
    DIODE_BLOCK_ON(94), PUMPKIN_STEM(104), MELON_STEM(105), VINE(106), FENCE_GATE(107), WATER_LILY(111), NETHER_WARTS(115),
    CARPET(171), SEEDS(295);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
