// Stand-in for Forge's mod loader: the loading context handed to a mod's constructor.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {}
