/*
 * Defines the catalogue of Digimon evolution lines as enum constants. Each constant holds six
 * stage names in the order baby, in-training, rookie, champion, ultimate and mega. A line is
 * addressed by its lower-cased constant name, which is both its StringRepresentable serialized
 * form and its toString. The getters hand out the stage names exactly as written, in mixed case,
 * and getEgg derives an egg name from the baby stage.
 */
package mod.cyan.digimobs.entities.setup;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * Holder class only; all behaviour lives in the nested DigimonLines enum.
 */
public class EnumDigimonLines {

    /**
     * Stage names are not unique keys, so a stage name alone does not identify a line. Many
     * constants share their early stages: botamon and koromon start six lines. BEARMONLINE and
     * BAIHULINE list the same six Digimon, as do LABRAANUBISLINE and KITLINE, differing only in
     * letter case.
     */
    public enum DigimonLines implements StringRepresentable{
        MAMEOLINE("botamon","koromon","agumon", "Tyrannomon", "Mamemon","Machinedramon"),
        AGUWARGREYLINE("botamon","koromon","agumon", "Greymon", "MetalGreymon","WarGreymon"),
        BLACKAGUMACHINEDRALINE("botamon","koromon","Blackagumon", "DarkTyrannomon", "SkullGreymon","Machinedramon"),
        AGUBLITZGREYLINE("botamon","koromon","agumon", "Greymon", "MetalGreymonAlterous","BlitzGreymon"),
        DYNASLINE("mokumon","demimeramon", "Candlemon", "Wizardmon", "Mistymon","Dynasmon"),
        GANKOOLINE("mokumon","demimeramon", "Candlemon", "Meramon", "SkullMeramon","Gankoomon"),
        CORONAAPOLLOLINE("mokumon", "Sunmon", "Coronamon", "Firamon", "Flaremon","Apollomon"),
        LABRAANUBISLINE("paomon", "Xiaomon", "Labramon", "Dobermon", "Cerberusmon","Anubismon"),
        LIOLLBANCHOLEOLINE("popomon", "Frimon", "Liollmon", "Liamon", "LoaderLiomon","BanchoLeomon"),
        LEOPARDMONLINE("popomon", "Frimon", "Liollmon", "Liamon", "LoaderLiomon","Leopardmon"),
        BLACKAGUWARGREYLINE("botamon","koromon","Blackagumon", "BlackGreymon", "MetalGreymonVirus","BlackWarGreymon"),
        RUSTTYRANNOLINE("botamon","koromon","Blackagumon", "DarkTyrannomon", "MetalTyrannomon","RustTyrannomon"),
        BEARMONLINE("botamon","Wanyamon","Bearmon", "Grizzmon", "LoaderLiomon","Baihumon"),
        GABUMETALGARURULINE("punimon","Tsunomon","Gabumon","Garurumon","WereGarurumon","MetalGarurumon"),
        GABUCRESGARURULINE("punimon","Tsunomon","Gabumon","Garurumon","WereGarurumonSagittarius","CresGarurumon"),
        BLACKGABUMETALGARURULINE("punimon","Tsunomon","BlackGabumon","BlackGarurumon","ShadowWereGarurumon","BlackMetalGarurumon"),
        ZHUQIAOMONLINE("nyokimon","Yokomon","Muchomon", "Akatorimon", "Hippogriffomon","Zhuqiaomon"),
        MUSHROOPUPPETLINE("yuramon","Budmon","Mushroomon","Woodmon","Cherrymon","Puppetmon"),
        NOBLEPUMPKINLINE("yuramon","Budmon","Mushroomon","Woodmon","Pumpkinmon","NoblePumpkinmon"),
        BETAMETALSEADRALINE("pichimon","Bukamon","Betamon","Seadramon","MegaSeadramon","MetalSeadramon"),
        PATASERAPHILINE("poyomon","Tokomon","Patamon","Angemon","MagnaAngemon","Seraphimon"),
        PATAGODDRALINE("poyomon","Tokomon","Patamon","Angemon","MagnaAngemon","Goddramon"),
        SALAOPHANILINE("yukimibotamon","Nyaromon","Salamon", "Gatomon","Angewomon","Ophanimon"),
        MEICOORASIELLINE("yukimibotamon","meicoonyaromon","meicoosalamon", "Meicoomon", "Meicrackmon","Rasielmon"),
        MEICOORAGUELLINE("yukimibotamon","meicoonyaromon","meicoosalamon","Meicoomon","MeicrackmonVM","Raguelmon"),
        BULUCOLINE("yukimibotamon","Hiyarimon", "Bulucomon","Paledramon","CrysPaledramon","Hexeblaumon"),
        CRANIALINE("metalkoromon","kapurimon","Hagurumon","Guardromon","Andromon","Craniamon"), 
        CRUSADERLINE("metalkoromon","kapurimon","Kotemon","Gladimon","Knightmon","Crusadermon"), 
        THUNDERMONLINE("metalkoromon","kapurimon","kokuwamon","Thundermon","Mamemon","BanchoMamemon"), 
        PRINCEMAMELINE("metalkoromon","kapurimon","kokuwamon","Thundermon","BigMamemon","PrinceMamemon"), 
        ULFORCELINE("chibomon","DemiVeemon","Veemon","Veedramon","AeroVeedramon","UlforceVeedramon"), 
        /**
         * The ultimate stage here is an empty string, so getUltimate returns "" for this line, and
         * callers that build names from it must allow for that.
         */
        VEEIMPERIALDRALINE("chibomon","DemiVeemon","Veemon","ExVeemon","","ImperialdramonDM"), 
        GUILGALLANTLINE("jyarimon","Gigimon","Guilmon","Growlmon","WarGrowlmon","Gallantmon"),
        LOPMONCHERUBIGOOD("cocomon","Kokomon","Lopmon","Turuiemon","AntylamonData","CherubimonVirtue"),
        LOPMONCHERUBIEVIL("cocomon","Kokomon","Lopmon","Wendigomon","AntylamonVirus","CherubimonVice"),
        KUDASLEIPLINE("pafumon","Kyaromon","Kudamon","Reppamon","Chirinmon","Sleipmon"),
        DORUALPHALINE("dodomon","Dorimon","Dorumon","Dorugamon","DoruGreymon","Alphamon"),
        FANBEEQUEENBEELINE("pupumon","Puroromon","FanBeemon","ForgeBeemon","Vespamon","QueenBeemon"),
        DRACOSLAYERDRALINE("petitmon","Babydmon","Dracomon","CoredramonBlue","Wingdramon","Slayerdramon"),
        DRACOBREAKDRALINE("petitmon","Babydmon","Dracomon","CoredramonGreen","Groundramon","Breakdramon"),
        HACKJESLINE("sakumon","Sakuttomon","Hackmon","BaoHackmon","SaviorHackmon","Jesmon"),
        GAMMAMONLINE("curimon","Gurimon","Gammamon","BetelGammamon","Canoweissmon","Siriusmon"),
        
        AZULONGLINE("punimon","tsunomon","vielecmon","tuskmon","triceramon","azulongmon"),
        BAIHULINE("botamon","wanyamon","bearmon","grizzmon","loaderliomon","baihumon"),
        EBONWULINE("pichimon","chapmon","kamemon","dinohumon","orochimon","ebonwumon"),
        ZHUQIAOLINE("yolkmon","fluffymon","muchomon","akatorimon","hippogriffomon","zhuqiaomon"),
        HUANGLONGLINE("poyomon","tokomon","tapirmon","monochromon","megadramon","huanglongmon"),
        CYANLINE("mokumon","demimeramon","vorvomon","lavorvomon","saviorhackmon","blackwargreymon"),
        FUZZYLINE("yukimibotamon","meicoonyaromon","meicoosalamon","meicoomon","meicrackmon","rasielmon"), 
        MCLINE("puttimon","kyupimon","lucemon","lucemonfm","blackmachgaogamon","miragegaogamon"),

        POGDALINE("yukimibotamon","meicoonyaromon","meicoosalamon","meicoomon","meicrackmonvm","raguelmon"), 
        KITLINE("paomon","xiaomon","labramon","dobermon","cerberusmon","anubismon"), 
        NIGHTMARELINE("fusamon","bowmon","loogamon","loogarmon","soloogarmon","fenriloogamon"), 
        RCLINE("pupumon","puroromon","ryudamon","kokeshimon","matadrmon","dianamon"), 
        TOSHALINE("chibomon","demiveemon","gumdramon","arresterdramon","chaosgrimmon","megidramon"), 
        PITFALLSLINE("dodomon","wanyamon","bearmon","grizzmon","cerberusmon","blackmetalgarurumon"); 

        /**
         * The constant's name in lower case, e.g. "aguwargreyline"; getSerializedName and toString
         * return it.
         */
        private String name;

        /**
         * Stage names keep the casing given for each constant; the constructor assigns all six.
         */
        String baby;
        String intraining;
        String rookie;
        String champion;
        String ultimate;
        String mega;
        DigimonLines(String baby, String intraining, String rookie,String champion,String ultimate,String mega) {
            this.name = this.name().toLowerCase(Locale.ROOT);
            this.baby = baby;    
            this.intraining = intraining;    
            this.rookie = rookie;
            this.champion = champion;    
            this.ultimate = ultimate;    
            this.mega = mega;
        }

        /**
         * The StringRepresentable method, returning the stored lower-cased name rather than the
         * constant name itself, e.g. "guilgallantline".
         */
        @Override
        public String m_7912_() {
            return name;
        }
        /**
         * Removes every occurrence of "mon" from the baby name and appends "Egg": "botamon"
         * becomes "botaEgg" and "yukimibotamon" becomes "yukimibotaEgg". replaceAll takes a regex,
         * but "mon" has no special characters. The match is case-sensitive, so a "Mon" would
         * survive.
         */
        public String getEgg() {
            return getBaby().replaceAll("mon","")+"Egg";
        }
        /**
         * Stage getters return the stored strings unchanged, so callers comparing them must handle
         * the mixed casing, e.g. "agumon" beside "Tyrannomon" in MAMEOLINE.
         */
        public String getBaby() {
            return baby;
        }
        public String getIntraining() {
            return intraining;
        }    
        public String getRookie() {
            return rookie;
        }
        public String getChampion() {
            return champion;
        }    
        public String getUltimate() {
            return ultimate;
        }    
        public String getMega() {
            return mega;
        }
        /**
         * Delegates to m_7912_, so string concatenation and logging show the serialized form
         * "mameoline" instead of "MAMEOLINE".
         */
        @Override
        public String toString() {
            return m_7912_();
        }
    }
    
    
}
