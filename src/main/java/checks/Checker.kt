package checks
interface Checker { val description: String; fun check(function: k7.t_2): Boolean }
