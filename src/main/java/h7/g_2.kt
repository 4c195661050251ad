package h7
interface g_2 { fun y(): z8.a0_2; fun u(type: h): z8.a0_2; fun o(): z8.a0_2 }
