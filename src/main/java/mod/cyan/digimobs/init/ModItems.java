/*
 * Registers the mod's items into ITEMS, which ModBlocks also fills with its block items and
 * ModItemGroup reads to stock its creative tab. Named constants go through small helpers that each
 * pick an item class. A static block registers further eggs and materials that no field holds.
 * Java runs the field initialisers and then the static block in textual order, so the named items
 * are queued first. Each helper only queues a supplier; the Item is built when Forge fires the
 * item registry, and get() on a handle is usable only after that.
 */
package mod.cyan.digimobs.init;

import java.util.List;
import java.util.function.Function;

import mod.cyan.digimobs.Digimobs;
import mod.cyan.digimobs.item.BlackDigitronItem;
import mod.cyan.digimobs.item.DTerminalItem;
import mod.cyan.digimobs.item.DigiEggItem;
import mod.cyan.digimobs.item.DigimobsAccessory;
import mod.cyan.digimobs.item.DigimobsArmor;
import mod.cyan.digimobs.item.DigimobsItem;
import mod.cyan.digimobs.item.DigimobsWeapons;
import mod.cyan.digimobs.item.DigiviceItem;
import mod.cyan.digimobs.item.MercyWingsItem;
import mod.cyan.digimobs.item.VPetItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every item of the mod; the registry id is the constant's name in lowercase.
 */
public class ModItems {
    /**
     * Ids must be unique across this class and ModBlocks' block items, since both register here.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, Digimobs.MODID);

    /**
     * Device items. Three different ids share DigiviceItem, so the class alone does not tell them
     * apart.
     */
    public static final RegistryObject<Item> VPET = reg("vpet", VPetItem::new),
            DIGIVICE = reg("digivice", DigiviceItem::new), D3DIGIVICE = reg("d3digivice", DigiviceItem::new), DTECTOR = reg("dtector", DigiviceItem::new),
            BLACKDIGITRON = reg("blackdigitron", BlackDigitronItem::new), DTERMINAL = reg("dterminal", DTerminalItem::new),
            MERCYWINGS = reg("mercywings", MercyWingsItem::new);

    /**
     * Named eggs, built by the same egg helper as the unnamed egg ids in the static block.
     */
    public static final RegistryObject<Item> BOTAEGG = egg("botaegg"), CURIEGG = egg("curiegg"), MEICOOYUKIMIBOTAEGG = egg("meicooyukimibotaegg"),
            PICHIEGG = egg("pichiegg"), POYOEGG = egg("poyoegg"), PUNIEGG = egg("puniegg"), TREATEGG = egg("treategg"), YOLKEGG = egg("yolkegg");

    /**
     * Each weapon is a DigimobsWeapons built from default properties; this class sets nothing per
     * weapon beyond the id.
     */
    public static final RegistryObject<Item> AZULONGSTAFF = weapon("azulongstaff"), BAIHUGAUNTLET = weapon("baihugauntlet"), BEASTSWORD = weapon("beastsword"),
            BONECLUB = weapon("boneclub"), DRAMONBREAKER = weapon("dramonbreaker"), EBONWUWHIP = weapon("ebonwuwhip"), HOLYROD = weapon("holyrod"),
            HUANGLONGBLADE = weapon("huanglongblade"), HUANGLONGSCYTHE = weapon("huanglongscythe"), OMNISWORD = weapon("omnisword"),
            VULCANHAMMER = weapon("vulcanhammer"), ZHUQIAOLANCE = weapon("zhuqiaolance");

    /**
     * Armor pieces likewise differ here only by id.
     */
    public static final RegistryObject<Item> AZULONGARMOR = armor("azulongarmor"), BAIHUARMOR = armor("baihuarmor"), EBONWUARMOR = armor("ebonwuarmor"),
            HUANGLONGARMOR = armor("huanglongarmor"), HUANGLONGRMARMOR = armor("huanglongrmarmor"), ZHUQIAOARMOR = armor("zhuqiaoarmor");

    /**
     * The gems are accessories, as is DIGIZOIDSADDLE further down, even though it sits among the
     * plain items.
     */
    public static final RegistryObject<Item> GEMCENTER = accessory("gemcenter"), GEMCENTERRUIN = accessory("gemcenterruin"), GEMEAST = accessory("gemeast"),
            GEMNORTH = accessory("gemnorth"), GEMSOUTH = accessory("gemsouth"), GEMWEST = accessory("gemwest");

    /**
     * Plain DigimobsItem entries. FoodWeightValues holds the food fields here; for example,
     * FoodTypes.ACORN keeps the ACORN handle, so renaming one of these fields breaks that enum.
     */
    public static final RegistryObject<Item>
            ACORN = item("acorn"), AGICHIP = item("agichip"), ALARMCLOCK = item("alarmclock"), AQUANCHIP = item("aquanchip"),
            ATKCHIP = item("atkchip"), AVIANCHIP = item("avianchip"), BEASTCHIP = item("beastchip"), BEETLEPEARL = item("beetlepearl"),
            BIGBERRY = item("bigberry"), BLACKWINGS = item("blackwings"), BLUEAPPLE = item("blueapple"), BLUECRYSTAL = item("bluecrystal"),
            BUGRECOVERY = item("bugrecovery"), BYTE = item("byte"), CALMBERRY = item("calmberry"), CARDGAME = item("cardgame"),
            CDGAME = item("cdgame"), CDPLAYER = item("cdplayer"), CELLPHONE = item("cellphone"), CHAINMELON = item("chainmelon"),
            CIRCUITBOARD = item("circuitboard"), COMPUTERCHIP = item("computerchip"), CORRUPTEDCORE = item("corruptedcore"), CYBERPARTS = item("cyberparts"),
            DEFCHIP = item("defchip"), DEVILCHIP = item("devilchip"), DIGIANCHOVY = item("digianchovy"), DIGIBLACKTROUT = item("digiblacktrout"),
            DIGICAMERA = item("digicamera"), DIGICASE = item("digicase"), DIGICORE = item("digicore"), DIGITEAR = item("digitear"),
            DIGITROUT = item("digitrout"), DIGIZOIDSADDLE = accessory("digizoidsaddle"), DRAGONCHIP = item("dragonchip"), DVDGAME = item("dvdgame"),
            DVDPLAYER = item("dvdplayer"), EGFLOPPYLARGE = item("egfloppylarge"), EGFLOPPYMEDIUM = item("egfloppymedium"), EGFLOPPYSMALL = item("egfloppysmall"),
            EVILCHIP = item("evilchip"), EVOLINER = item("evoliner"), EXABYTE = item("exabyte"), FATALBONE = item("fatalbone"),
            FIREBALL = item("fireball"), FLAMINGMANE = item("flamingmane"), FLAMINGWINGS = item("flamingwings"), GIGABYTE = item("gigabyte"),
            GOLDENACORN = item("goldenacorn"), GREYCLAWS = item("greyclaws"), HAWKRADISH = item("hawkradish"), HAWKRADISHSEEDS = item("hawkradishseeds"),
            HOLYCHIP = item("holychip"), HORNHELMET = item("hornhelmet"), HPCHIP = item("hpchip"), HPFLOPPYLARGE = item("hpfloppylarge"),
            HPFLOPPYMEDIUM = item("hpfloppymedium"), HPFLOPPYSMALL = item("hpfloppysmall"), HPFLOPPYSUPER = item("hpfloppysuper"), ICECRYSTAL = item("icecrystal"),
            KICKBOARD = item("kickboard"), LAPTOP = item("laptop"), LCDSCREEN = item("lcdscreen"), LUCKCHIP = item("luckchip"),
            MACHINECHIP = item("machinechip"), MEATSEEDS = item("meatseeds"), MEATSMALL = item("meatsmall"), MEGABYTE = item("megabyte"),
            METALARMOR = item("metalarmor"), METALPARTS = item("metalparts"), MOONMIRROR = item("moonmirror"), MPCHIP = item("mpchip"),
            MUSCLEYAM = item("muscleyam"), MUSCLEYAMSEED = item("muscleyamseed"), NOBLEMANE = item("noblemane"), ORANGEBANANA = item("orangebanana"),
            PAINRECOVERY = item("painrecovery"), PANICRECOVERY = item("panicrecovery"), PARALYZERECOVERY = item("paralyzerecovery"), PETABYTE = item("petabyte"),
            PLANTCHIP = item("plantchip"), POISONRECOVERY = item("poisonrecovery"), PRICKLYPEAR = item("pricklypear"), REDBERRY = item("redberry"),
            REDRUBY = item("redruby"), REDSHELL = item("redshell"), SATKCHIP = item("satkchip"), SDEFCHIP = item("sdefchip"),
            SICKNESSRECOVERY = item("sicknessrecovery"), SILVERBALL = item("silverball"), SKATEBOARD = item("skateboard"), SKIS = item("skis"),
            SLEEPRECOVERY = item("sleeprecovery"), SNOWBOARD = item("snowboard"), SPRITERECOVERY = item("spriterecovery"), SUPERCARROT = item("supercarrot"),
            SUPERCARROTSEED = item("supercarrotseed"), SUPERVEGGY = item("superveggy"), SUPERVEGGYSEEDS = item("superveggyseeds"), SURFBOARD = item("surfboard"),
            SWEETNUT = item("sweetnut"), TERABYTE = item("terabyte"), TOYBOAT = item("toyboat"), TOYCAR = item("toycar"),
            TOYDIGIVICE = item("toydigivice"), TOYPLANE = item("toyplane"), TOYTANK = item("toytank"), TOYTRUCK = item("toytruck"),
            WATERBOTTLE = item("waterbottle"), WHITEWINGS = item("whitewings"), WRISTWATCH = item("wristwatch"), XBANDAGE = item("xbandage");

    static {
        // Eggs DigiEggItem hatches by registry id, and shop items, that no code names as a constant.
        for (String id : List.of("dregg", "nspegg", "wgegg", "jtegg", "dsegg", "meegg", "vbegg", "nsegg", "argoegg", "bomegg", "chibickegg",
                "chiboegg", "cocoegg", "cotsucoegg", "nyokiegg", "pabuegg", "yuraegg", "yukimibotaegg", "metalkoroegg", "mokuegg", "zuruegg",
                "tsubuegg", "paoegg", "popoegg", "kuraegg", "pururuegg", "leafegg", "jyariegg", "releegg", "zeriegg", "ketoegg", "kiiegg",
                "puwaegg", "pafuegg", "dodoegg", "fufuegg", "pupuegg", "puttiegg", "petitegg", "sakuegg", "dokiegg", "fusaegg", "pusuegg",
                "sandegg", "puyoegg", "pyonegg", "kekoegg", "fukaegg", "tomoriegg")) {
            // The handle is dropped. These items stay reachable through the registry or
            // ITEMS.getEntries(), so ModItemGroup still adds them to its tab.
            egg(id);
        }
        // Further plain items, queued after all the extra eggs because this loop runs second.
        for (String id : List.of("insectchip", "chrondigizoit", "reddata", "golddata", "browndata", "obsidiandata", "bluedata", "headstone",
                "holydata", "corrupteddata")) {
            // The return value is ignored, as above; each id here is registered once, after the
            // named DigimobsItem fields.
            item(id);
        }
    }

    /**
     * Shared by every helper. The factory is applied lazily inside the supplier, so each item gets
     * its own fresh Item.Properties at registration time.
     */
    private static RegistryObject<Item> reg(String id, Function<Item.Properties, Item> factory) {
        // ITEMS.register returns a handle at once; the lambda runs only when Forge fires the item
        // registry.
        return ITEMS.register(id, () -> factory.apply(new Item.Properties()));
    }

    private static RegistryObject<Item> item(String id) {
        return reg(id, DigimobsItem::new);
    }

    private static RegistryObject<Item> egg(String id) {
        return reg(id, DigiEggItem::new);
    }

    /**
     * The weapon, armor and accessory helpers differ only in the constructor they pass to reg.
     */
    private static RegistryObject<Item> weapon(String id) {
        return reg(id, DigimobsWeapons::new);
    }

    private static RegistryObject<Item> armor(String id) {
        return reg(id, DigimobsArmor::new);
    }

    private static RegistryObject<Item> accessory(String id) {
        return reg(id, DigimobsAccessory::new);
    }
}
